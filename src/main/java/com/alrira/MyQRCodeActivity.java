/*
 * Hosts a barcode scanner fragment declared in the activity_sample layout.
 */
package com.alrira;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import alrira.com.ngon.R;

public class MyQRCodeActivity extends FragmentActivity {

	BarCodeScannerFragment mScannerFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);

        // Found by id only after setContentView inflates the layout; null if the layout declares
        // no such fragment.
        mScannerFragment = (BarCodeScannerFragment)getSupportFragmentManager()
                .findFragmentById(R.id.scanner_fragment);
    }
}
