/*
 * Shows a gamification message on a dialog-style screen, filling its description from the
 * "gameData" intent extra, and offers two actions: open the person's points report, or tap the
 * outer layout to close.
 */
package com.alrira;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrira.asynctask.GetGamificationReportByPersonTask;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class GamificationReceiverActivity extends Activity {

    private String gamedata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.gamification_dialog);

            // When text is present, the heading is hidden and the extra is shown as converted
            // HTML; an empty or missing value keeps the layout's default heading and text.
            gamedata = getIntent().getExtras().getString("gameData");
           if(gamedata!=null && gamedata.length()>0){
               findViewById(R.id.heading).setVisibility(View.GONE);
               ((TextView)findViewById(R.id.description_game)).setText(Utils.convertHTMLTEXT(gamedata));
           }

            findViewById(R.id.gotoMyPointsView).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Without a network, an alert is shown instead of starting the report task.
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new GetGamificationReportByPersonTask(GamificationReceiverActivity.this, false).execute();
                    } else {
                        Utils.showNetworkOfFAlert(GamificationReceiverActivity.this);
                    }
                }
            });


            // Tapping the outer layout closes the screen the same way the back key does.
            findViewById(R.id.totalLayout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
