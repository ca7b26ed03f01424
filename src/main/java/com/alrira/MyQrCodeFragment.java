/*
 * Scanner fragment that centers a square scan frame on the screen and, on the first non-null scan,
 * stores the result in a static field and finishes its activity with RESULT_OK.
 */
package com.alrira;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import alrira.com.ngon.R;

public class MyQrCodeFragment extends BarCodeScannerFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(dm);

        int widthView = dm.widthPixels;
        int heightView = dm.heightPixels - 100;

        int width = getResources().getInteger(R.integer.scan_width);
        // Both sides read scan_width, so the frame is square.
        int height = getResources().getInteger(R.integer.scan_width);

        // Center the scan frame on the screen
        int leftOffset = widthView / 2 - (width / 2);
        // Example: a 1080x1920 screen gives 1080x1820 after the 100 pixel cut; a 600 scan width
        // puts the frame at left 240 and top 610.
        int topOffset = heightView / 2 - (height / 2);

        super.setFramingRect(width, height, leftOffset, topOffset);


        super.setmCallBack(new IResultCallback() {
            @Override
            public void result(Result result) {
                if (result != null) {
                    BarCodeScanner.qrCode = result;
                    // setResult carries no Intent, so the scan is handed back only through
                    // BarCodeScanner.qrCode.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }
}
