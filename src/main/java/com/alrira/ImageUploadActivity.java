/*
 * Gets one photo, taken with the camera or picked from the media store, keeps it as full-size PNG
 * bytes plus a thumbnail 150 pixels wide, and previews it. The caller sets the static comingFrom
 * (and groupId) before starting it. Done then either returns the bytes as the activity result or
 * hands them, with the typed caption, to an upload task chosen by comingFrom.
 */
package com.alrira;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.asynctask.UploadJamPhotoTask;
import com.alrira.asynctask.UploadPhotoforGroupsDiscussionTask;
import com.alrira.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import alrira.com.ngon.R;

/**
 * Takes a photo with the camera or picks one on the device, for the screen that started it
 * (comingFrom). "gallery" and "jams" (the social feed) upload it as the user's photo and
 * "groupdiscussion" to the group groupId, with the caption typed here; every other screen gets it
 * back as PNG bytes ("imgdata") with the picked image's address ("imgurl", empty for a photo just
 * taken).
 */
public class ImageUploadActivity extends Activity {

	/**
	 * Read in onCreate and on Done only, so they must be set before this screen starts;
	 * comparisons ignore case.
	 */
	public static String comingFrom = "", groupId = "";
	private static final int REQUEST_CAMERA = 1, REQUEST_PICK = 2;
	private byte[] imageBytes, thumbnailBytes;
	private String imageUrl = "";
	private ImageView preview;
	private EditText caption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_upload);
		((TextView) findViewById(R.id.jujamatitle)).setText("Upload Photo");
		preview = (ImageView) findViewById(R.id.imageView);
		caption = (EditText) findViewById(R.id.caption);
		// Only the three upload cases show the caption box; other callers only get the image back.
		final boolean upload = comingFrom.equalsIgnoreCase("gallery") || comingFrom.equalsIgnoreCase("jams") || comingFrom.equalsIgnoreCase("groupdiscussion");
		caption.setVisibility(upload ? View.VISIBLE : View.GONE);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageBytes == null) {
					Utils.showToast(ImageUploadActivity.this, "Please take or choose a photo.");
					return;
				}
				// The result is set even when the photo is then uploaded.
				setResult(RESULT_OK, new Intent().putExtra("imgdata", imageBytes).putExtra("imgurl", imageUrl));
				if (!upload) {
					finish();
				} else if (!NetworkCheck.CheckNetwork(getApplicationContext())) {
					Utils.showToast(ImageUploadActivity.this, R.string.networkmessage);
				} else if (!comingFrom.equalsIgnoreCase("groupdiscussion")) {
					new UploadJamPhotoTask(ImageUploadActivity.this, comingFrom, ".png", imageBytes,
							thumbnailBytes, caption.getText().toString().trim()).execute();
				} else {
					new UploadPhotoforGroupsDiscussionTask(ImageUploadActivity.this, groupId, ".png", imageBytes,
							thumbnailBytes, "photo.png", caption.getText().toString().trim()).execute();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves the current photo as it is.
		if (resultCode != RESULT_OK || data == null)
			return;
		try {
			Bitmap bitmap;
			if (requestCode == REQUEST_CAMERA) {
				// No output file is passed to the camera, so the result used here is the small
				// bitmap in the data extra; imageUrl stays empty for it.
				bitmap = (Bitmap) data.getExtras().get("data");
				imageUrl = "";
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null)
						in.close();
				}
				imageUrl = data.getData().toString();
			}
			imageBytes = toPng(bitmap);
			// The thumbnail keeps the aspect ratio at 150 pixels wide: 600x400 gives 150x100.
			// Math.max keeps the height at least 1, as a 1000x5 image would otherwise give 0.
			thumbnailBytes = toPng(Bitmap.createScaledBitmap(bitmap, 150,
					Math.max(1, 150 * bitmap.getHeight() / bitmap.getWidth()), true));
			preview.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(this, "Unable to read this image.");
		}
	}

	private static byte[] toPng(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
