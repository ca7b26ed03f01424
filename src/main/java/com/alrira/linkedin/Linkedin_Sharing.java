/*
 * Both public calls go through signIn. It runs their work at once when LinkedinSession holds a
 * token. Otherwise it runs the work once LinkedInStandIn.signIn reports new keys. The work runs in
 * an AsyncTask: the LinkedInStandIn call happens in doInBackground, and its outcome reaches the UI
 * thread in onPostExecute. A profile pull reports to its PullProfileDialog, while a share only
 * shows a toast.
 */
package com.alrira.linkedin;

import android.app.Activity;
import android.os.AsyncTask;

import com.alrira.asynctask.AddSocialMediaKey;
import com.alrira.standin.LinkedInStandIn;
import com.alrira.utils.Utils;
import com.google.code.linkedinapi.schema.Person;

/**
 * Pulls the user's LinkedIn profile or shares a post on LinkedIn. Without keys the user signs in
 * first; the new keys are kept in LinkedinSession and stored on the event's server
 * (AddSocialMediaKey, media type 2).
 */
public class Linkedin_Sharing {

	public interface PullProfileDialog {
		void successfullyPulled(Person profile);

		void error(String value);
	}

	private static final int LINKEDIN_ID = 2;

	private Activity activity;
	private LinkedinSession session;

	public Linkedin_Sharing(Activity activity) {
		this.activity = activity;
		session = new LinkedinSession(activity);
	}

	public void pullLinkedinProfile(final PullProfileDialog dialog) {
		signIn(dialog, new Runnable() {
			public void run() {
				new AsyncTask<Void, Void, Person>() {
					// Holds the exception message from doInBackground for onPostExecute.
					// String.valueOf turns a null message into the text "null".
					private String error;

					@Override
					protected Person doInBackground(Void... params) {
						try {
							return LinkedInStandIn.getProfile(session.getAccessToken(), session.getAccessTokenSecret());
						} catch (Exception e) {
							error = String.valueOf(e.getMessage());
							return null;
						}
					}

					@Override
					protected void onPostExecute(Person profile) {
						if (profile != null)
							dialog.successfullyPulled(profile);
						else
							dialog.error(error);
					}
				}.execute();
			}
		});
	}

	public void shareinLinkedin(final String comment, final String title, final String url, final String imageUrl) {
		// A share passes no dialog, so a failed sign-in is not reported to the user.
		signIn(null, new Runnable() {
			public void run() {
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						try {
							LinkedInStandIn.share(session.getAccessToken(), session.getAccessTokenSecret(), comment, title, url, imageUrl);
							return true;
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
					}

					@Override
					protected void onPostExecute(Boolean shared) {
						Utils.showToast(activity, shared ? "Shared on LinkedIn." : "Error while sharing on LinkedIn.");
					}
				}.execute();
			}
		});
	}

	/** Runs next at once when the keys are there, else after the user has signed in. */
	private void signIn(final PullProfileDialog dialog, final Runnable next) {
		if (session.getAccessToken() != null) {
			next.run();
			return;
		}
		LinkedInStandIn.signIn(activity, new LinkedInStandIn.SignInListener() {
			public void signedIn(String token, String secret, String verifier) {
				// The keys are saved before next runs, since the background work reads the token
				// and secret back from the session.
				session.saveKeys(token, secret, verifier);
				new AddSocialMediaKey(activity, token, secret, verifier, LINKEDIN_ID).execute();
				next.run();
			}

			public void error(String value) {
				if (dialog != null)
					dialog.error(value);
			}
		});
	}
}
