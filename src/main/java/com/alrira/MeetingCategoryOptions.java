/*
 * Shows a small titleless chooser window between two meeting flows: one button opens
 * Requestmeeting, the other opens AfterEventHours, and the chooser closes itself first in both
 * cases. Leaving through the home button or back instead clears Requestmeeting's static request
 * and received counts.
 */
package com.alrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrira.com.ngon.R;

public class MeetingCategoryOptions extends BaseActivityForNoMenu {

    Button duringMeeting, afterMeeting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.meetingcategory);
        // Sizing is applied after the content is set, making the window full width and only as
        // tall as its content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.jujamatitle)).setText("Select Meeting Type");

        duringMeeting = (Button) findViewById(R.id.takePhoto);

        duringMeeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing before starting the next screen takes the chooser off the back stack,
                // so back from that screen skips it.
                finish();
                Intent displayIntent = new Intent(MeetingCategoryOptions.this, Requestmeeting.class);
                startActivity(displayIntent);
            }
        });

        afterMeeting = (Button) findViewById(R.id.useFromGallery);
        afterMeeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(MeetingCategoryOptions.this, AfterEventHours.class));
            }
        });
        ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The counts are cleared only on the leave paths here, not when a meeting flow is
                // chosen.
                Requestmeeting.requestcount = "";
                Requestmeeting.receivedcount = "";
                finish();
            }
        });
        // Runs last so the font override reaches every view of the inflated layout.
        new CustomFont().overrideFonts(findViewById(android.R.id.content));
    }

    @Override
    public void onBackPressed() {
        Requestmeeting.requestcount = "";
        Requestmeeting.receivedcount = "";
        finish();
    }
}
