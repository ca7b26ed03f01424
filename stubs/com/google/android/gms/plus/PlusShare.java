/*
 * Plain stand-in for the Google+ share builder (a sign-in/social service that cannot be had here):
 * builds a plain ACTION_SEND Intent with the type and text given. Written from the app's callers;
 * only the members they use.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;

public final class PlusShare {

	private PlusShare() {
	}

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Context context) {
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
