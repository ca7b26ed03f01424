/*
 * Plain stand-in for the LinkedIn sign-in service and its profile and share calls (a sign-in
 * service that cannot be had here). Written for com.alrira.linkedin.Linkedin_Sharing; only what
 * it uses.
 *   signIn     asks in a plain dialog; "Allow" hands back keys made for this session, turning it
 *              down reports "back pressed" (as leaving LinkedIn's page does).
 *   getProfile reads the person, in LinkedIn's person XML, from the file that the system property
 *              alrira.linkedin.profile names; without one the profile can't be had and it throws.
 *   share      keeps each share as a line "comment|title|url|imageUrl" (getShares()).
 */
package com.alrira.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.xpp.PersonImpl;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LinkedInStandIn {

	public interface SignInListener {
		void signedIn(String token, String secret, String verifier);

		void error(String value);
	}

	private static final List<String> shares = new ArrayList<String>();

	public static void signIn(Activity activity, final SignInListener listener) {
		new AlertDialog.Builder(activity).setMessage("Sign in to LinkedIn")
				.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						long session = System.currentTimeMillis();
						listener.signedIn("token-" + session, "secret-" + session, "verifier-" + session);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.error("back pressed");
					}
				}).show();
	}

	public static Person getProfile(String token, String secret) throws Exception {
		String file = System.getProperty("alrira.linkedin.profile");
		if (file == null)
			throw new Exception("LinkedIn can't be reached");
		InputStream in = new FileInputStream(file);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "UTF-8");
			parser.nextTag();
			PersonImpl person = new PersonImpl();
			person.init(parser);
			return person;
		} finally {
			in.close();
		}
	}

	public static void share(String token, String secret, String comment, String title, String url, String imageUrl) {
		synchronized (shares) {
			shares.add(comment + "|" + title + "|" + url + "|" + imageUrl);
		}
	}

	public static List<String> getShares() {
		synchronized (shares) {
			return new ArrayList<String>(shares);
		}
	}
}
