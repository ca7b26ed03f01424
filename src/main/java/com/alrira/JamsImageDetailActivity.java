package com.alrira;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import alrira.com.ngon.R;

/**
 * Shows one photo of a post (social feed or group discussion) with its caption. Callers set url
 * and caption (null for none) before starting it.
 */
public class JamsImageDetailActivity extends BaseActivityForNoMenu {

	public static String url, caption;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jamsimagedetail);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Picasso.with(this).load(url).placeholder(R.drawable.empty_plain).error(R.drawable.empty_plain)
				.into((ImageView) findViewById(R.id.imageView));
		TextView captionView = (TextView) findViewById(R.id.textView1);
		if (caption != null) {
			captionView.setText(Utils.convertHTMLTEXT(caption));
			captionView.setVisibility(View.VISIBLE);
		} else {
			captionView.setVisibility(View.GONE);
		}
	}
}
