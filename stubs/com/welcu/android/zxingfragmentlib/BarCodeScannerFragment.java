/*
 * Plain stand-in for the camera scanner fragment (the camera is a device): a support Fragment with
 * an empty view where the camera preview would be (so the framing rect has nothing to frame). It hands
 * a zxing Result to the callback when one is given to it through onResult(Result), e.g. by the host
 * with a code it made. Written from the app's callers; only the members they use.
 */
package com.welcu.android.zxingfragmentlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;

public class BarCodeScannerFragment extends Fragment {

	public interface IResultCallback {
		void result(Result result);
	}

	private IResultCallback mCallBack;

	public void setmCallBack(IResultCallback callBack) {
		mCallBack = callBack;
	}

	public void setFramingRect(int width, int height, int leftOffset, int topOffset) {
		// No camera preview here to frame.
	}

	/** Takes the place of a camera scan: hands the result to the callback set by the host screen. */
	public void onResult(Result result) {
		if (mCallBack != null) {
			mCallBack.result(result);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}
}
