package com.alrira.social;

import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.post;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.alrira.CreateNewGroupActivity;
import com.alrira.GroupDetails;
import com.alrira.GroupDiscussionInnerComment;
import com.alrira.GroupDiscussions;
import com.alrira.GroupsMain;
import com.alrira.ImageUploadActivity;
import com.alrira.InvitePeopleForGroups;
import com.alrira.JamsImageDetailActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	/**
	 * Every test in the class runs against the group data in social/groups.xml.
	 */
	@Rule
	public StandIn standIn = new StandIn("social/groups.xml");

	/** Menu "Groups" lists the groups; the first row opens the group user 7 owns. */
	private GroupDetails ownGroup() throws Exception {
		SignIn.user();
		// This runs before the list opens, so values GroupDiscussions holds from an earlier test
		// are cleared.
		GroupDiscussions.clearAllValues();
		GroupsMain groups = open("Groups", GroupsMain.class);
		List<View> rows = rows((ListView) groups.findViewById(R.id.list_medical), 2);
		assertEquals("Robotics", text(rows.get(0), R.id.viewedname));
		// The expected name keeps its trailing spaces, so the row text is compared untrimmed.
		assertEquals("Chess   ", text(rows.get(1), R.id.viewedname));
		rows.get(0).performClick();
		return next(groups, GroupDetails.class);
	}

	/** A group's details, and its Members tab. */
	@Test
	public void groupDetailsAndMembers() throws Exception {
		GroupDetails details = ownGroup();
		assertEquals("Robotics", text(details, R.id.to));
		assertEquals("Robots and drones", text(details, R.id.descriptionView));
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Members are added to this LinearLayout as children only after they load. The test
		// therefore waits for all four before it reads child 2.
		final LinearLayout members = (LinearLayout) details.findViewById(R.id.othercontentList);
		StandIn.idleUntil(() -> members.getChildCount() == 4);
		assertEquals("Bob Byte", text(members.getChildAt(2), R.id.viewedname));
		// For this member the state line is hidden, so only the name shows.
		assertEquals(View.GONE, members.getChildAt(2).findViewById(R.id.viewednameandstate).getVisibility());
		// The members request asks only for members whose status is Approved.
		assertTrue(call(standIn, "GetMembersOfGroup(").contains("statusType=Approved"));
	}

	/** A group whose details can't be had gives an error and opens no screen. */
	@Test
	public void groupWithoutDetails() throws Exception {
		SignIn.user();
		GroupDiscussions.clearAllValues();
		GroupsMain groups = open("Groups", GroupsMain.class);
		// Row 1 is the Chess group. Its request below carries GroupID=14, and the data gives no
		// details for it.
		rows((ListView) groups.findViewById(R.id.list_medical), 2).get(1).performClick();
		assertTrue(call(standIn, "GetGroupById(").contains("GroupID=14"));
		// Settling lets the failed request finish before the toast is read.
		StandIn.settle();
		assertEquals("Error in retrieving", ShadowToast.getTextOfLatestToast());
		// A null next started activity shows that GroupDetails was never opened.
		assertNull(Shadows.shadowOf(groups).getNextStartedActivity());
	}

	/** "Create Group": an empty name is refused, a filled form is sent with the privacy picked. */
	@Test
	public void createGroup() throws Exception {
		SignIn.user();
		// The screen is built directly rather than through the menu. The myschedule button opens
		// the create form.
		GroupsMain groups = Robolectric.buildActivity(GroupsMain.class).setup().get();
		groups.findViewById(R.id.myschedule).performClick();
		CreateNewGroupActivity create = next(groups, CreateNewGroupActivity.class);
		final RadioGroup privacy = (RadioGroup) create.findViewById(R.id.privacygroup);
		// The privacy options appear later, so the test waits for both radio buttons before it
		// touches create.
		StandIn.idleUntil(() -> privacy.getChildCount() == 2);
		create.findViewById(R.id.create).performClick();
		// The first touch has an empty name and is refused with this toast.
		assertEquals("Please fill all mandatory fields.", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.groupname)).setText("Go Club");
		((EditText) create.findViewById(R.id.description)).setText("Weiqi");
		create.findViewById(R.id.create).performClick();
		String sent = call(standIn, "AddEditGroup(");
		// No radio button is touched, yet the request carries GroupPrivacyId=1 together with the
		// name and an Approved status.
		assertTrue(sent, sent.contains("GroupName=Go Club") && sent.contains("GroupPrivacyId=1") && sent.contains("Status=Approved"));
		// The form finishes itself once the request is sent, and its result is RESULT_OK.
		StandIn.idleUntil(() -> create.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
	}

	/** The owner invites a person who is not yet in the group. */
	@Test
	public void invitePeople() throws Exception {
		GroupDetails details = ownGroup();
		details.findViewById(R.id.invitePeople).performClick();
		InvitePeopleForGroups invite = next(details, InvitePeopleForGroups.class);
		// There are three people. Row 0 is the signed-in user, marked (YOU). Row 1 is already
		// Invited. Row 2, person 11, can still be picked.
		List<View> people = rows((ListView) invite.findViewById(android.R.id.list), 3);
		assertEquals("Ada Lovelace (YOU)", text(people.get(0), R.id.viewedname));
		assertEquals("Invited", text(people.get(1), R.id.statusText));
		invite.findViewById(R.id.addtoinvitelist).performClick();
		// Touching add with nobody picked is refused before any request is sent.
		assertEquals("Please select at least one person.", ShadowToast.getTextOfLatestToast());
		people.get(2).performClick();
		invite.findViewById(R.id.addtoinvitelist).performClick();
		// After row 2 is picked, the invite request names only person 11.
		assertTrue(call(standIn, "InvitePeople(").contains("PersonIDs=11"));
	}

	/** Advanced search on the invite screen of an event without attendee filters: the name is searched for. */
	@Test
	public void invitePeopleAdvancedSearch() throws Exception {
		GroupDetails details = ownGroup();
		details.findViewById(R.id.invitePeople).performClick();
		InvitePeopleForGroups invite = next(details, InvitePeopleForGroups.class);
		// The people list is loaded before search is touched.
		rows((ListView) invite.findViewById(android.R.id.list), 3);
		invite.findViewById(R.id.search).performClick();
		StandIn.settle();
		Dialog search = null;
		// More than one dialog may be shown. The search dialog is the one that has an R.id.name
		// field.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.name) != null)
				search = dialog;
		((EditText) search.findViewById(R.id.name)).setText("Cy");
		search.findViewById(R.id.search).performClick();
		// The typed name goes out as personName on the invite search request.
		assertTrue(call(standIn, "GetAllPeopleForInvite(").contains("personName=Cy"));
	}

	/** A post whose text holds a link named in words lists whole, beside the others. */
	@Test
	public void discussionWithNamedLink() throws Exception {
		SignIn.user();
		GroupDiscussions.clearAllValues();
		GroupsMain groups = open("Groups", GroupsMain.class);
		// This data gives four groups. Row 2 is the same group that join(2, ...) opens, GroupId
		// 16, and its Discussions tab is tab 2.
		rows((ListView) groups.findViewById(R.id.list_medical), 4).get(2).performClick();
		GroupDetails details = next(groups, GroupDetails.class);
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		GroupDiscussions discussions = next(details, GroupDiscussions.class);
		List<View> posts = rows((ListView) discussions.findViewById(android.R.id.list), 3);
		// A post's caption and text are joined by a newline. The link named "See our site" shows
		// as its words only.
		assertEquals("Fair\nSee our site", text(posts.get(2), R.id.viewednameandstate));
		// Join is visible on this group's Discussions tab, and join relies on that.
		assertEquals(View.VISIBLE, discussions.findViewById(R.id.joinView).getVisibility());
	}

	/** The Discussions tab: a post, a like and a reply. */
	@Test
	public void discussions() throws Exception {
		GroupDetails details = ownGroup();
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		GroupDiscussions discussions = next(details, GroupDiscussions.class);
		ListView lv = (ListView) discussions.findViewById(android.R.id.list);
		List<View> posts = rows(lv, 2);
		assertEquals("Kick-off\nMeet at noon", text(posts.get(0), R.id.viewednameandstate));
		// Row 1 is a post with a photo, which discussionPhotoAndDocument later touches.
		assertEquals(View.VISIBLE, posts.get(1).findViewById(R.id.thumbimageViewlarge).getVisibility());

		posts.get(0).findViewById(R.id.like).performClick();
		// Liking post 0 sends discussion 51 with action LIKE.
		assertTrue(call(standIn, "LikeOrUnlikeDiscussion(").contains("DiscussionID=51, Action=LIKE"));
		// getView with a null convertView builds a fresh row from the adapter's current data. The
		// views held in posts would not show the updated count.
		StandIn.idleUntil(() -> text(lv.getAdapter().getView(0, null, lv), R.id.likeCount).equals("2 Likes"));
		assertEquals("2 Likes", text(lv.getAdapter().getView(0, null, lv), R.id.likeCount));

		discussions.findViewById(R.id.status).performClick();
		// The status button opens a dialog. Its searchkey field takes the caption and its
		// advsearch button posts it.
		Dialog post = ShadowDialog.getLatestDialog();
		((EditText) post.findViewById(R.id.searchkey)).setText("Agenda");
		post.findViewById(R.id.advsearch).performClick();
		assertTrue(call(standIn, "AddGroupDiscussion(").contains("Caption=Agenda"));
		// The new post is appended, so the list grows to three and it is row 2.
		assertEquals("Agenda", text(rows(lv, 3).get(2), R.id.viewednameandstate));

		// A fresh row is built again because post 0's view was replaced after the like. Its
		// comment button opens the replies of discussion 51.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.comment).performClick();
		GroupDiscussionInnerComment comments = next(discussions, GroupDiscussionInnerComment.class);
		ListView replies = (ListView) comments.findViewById(android.R.id.list);
		assertEquals("Count me in", text(rows(replies, 1).get(0), R.id.viewednameandstate));
		comments.findViewById(R.id.headerPostComment).performClick();
		post("See you");
		assertTrue(call(standIn, "InsertCommentOnDiscussion(").contains("DiscussionID=51"));
		// The sent reply is appended after the one existing reply, as row 1.
		assertEquals("See you", text(rows(replies, 2).get(1), R.id.viewednameandstate));
		touch(replies.getChildAt(1).findViewById(R.id.listicon));
		// Touching the reply's icon opens an alert whose first item deletes it. That reply is id
		// 62, sent with Type=innercomment.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(call(standIn, "DeleteDiscussionOrComment(").contains("DiscussionOrCommentID=62, Type=innercomment"));
	}

	/** Joining an open group from its Discussions tab: an auto-join group reads as joined, one the owner approves as pending. */
	@Test
	public void joinFromDiscussions() throws Exception {
		// Row 2 is group 16, which records the join as Approved.
		GroupDetails makers = join(2, "GroupId=16, PersonID=7, ConferenceId=3, currentUserId=7, action=join, Status=Approved");
		assertEquals(View.GONE, makers.findViewById(R.id.errormessage).getVisibility());
		// Neither the error text nor the waiting-for-approval view shows for an approved join.
		assertEquals(View.GONE, makers.findViewById(R.id.waitingforapproval).getVisibility());
		// Row 3 is group 17, which records the join as Pending.
		GroupDetails painters = join(3, "GroupId=17, PersonID=7, ConferenceId=3, currentUserId=7, action=join, Status=Pending");
		assertTrue(text(painters, R.id.errormessage).startsWith("You have already sent a request to join this group"));
	}

	/** Opens the group of row position, touches Join on its Discussions tab and goes back to its Description tab. */
	private GroupDetails join(int position, String sent) throws Exception {
		SignIn.user();
		GroupDiscussions.clearAllValues();
		GroupsMain groups = open("Groups", GroupsMain.class);
		rows((ListView) groups.findViewById(R.id.list_medical), 4).get(position).performClick();
		GroupDetails details = next(groups, GroupDetails.class);
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		GroupDiscussions discussions = next(details, GroupDiscussions.class);
		// Join shows only once the discussions have loaded, so the test waits before touching it.
		StandIn.idleUntil(() -> discussions.findViewById(R.id.joinView).getVisibility() == View.VISIBLE);
		touch(discussions.findViewById(R.id.joinView));
		StandIn.idleUntil(() -> standIn.calls().contains("JoinOrAcceptGroup(" + sent + ")"));
		// The whole call text must match, so a wrong GroupId or Status fails here. The failure
		// message lists every recorded call.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("JoinOrAcceptGroup(" + sent + ")"));
		StandIn.settle();
		((TabHost) discussions.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		return next(discussions, GroupDetails.class);
	}

	/** A photo opens; one to post goes through the upload screen; a document is picked from the device's files. */
	@Test
	public void discussionPhotoAndDocument() throws Exception {
		// An empty minutes.pdf is created on external storage, so the document picker lists one
		// file.
		File doc = new File(Environment.getExternalStorageDirectory(), "minutes.pdf");
		doc.getParentFile().mkdirs();
		new FileOutputStream(doc).close();
		GroupDetails details = ownGroup();
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		GroupDiscussions discussions = next(details, GroupDiscussions.class);
		List<View> posts = rows((ListView) discussions.findViewById(android.R.id.list), 2);
		posts.get(1).findViewById(R.id.thumbimageViewlarge).performClick();
		next(discussions, JamsImageDetailActivity.class);
		// The photo's address is handed to JamsImageDetailActivity through its static url field.
		assertEquals("http://127.0.0.1:1/o.png", JamsImageDetailActivity.url);

		discussions.findViewById(R.id.photo).performClick();
		Intent upload = Shadows.shadowOf(discussions).getNextStartedActivity();
		assertEquals(ImageUploadActivity.class.getName(), upload.getComponent().getClassName());
		// The upload screen learns where the photo came from and which group it belongs to through
		// static fields. Here the group is 12, the owner's group.
		assertEquals("groupdiscussion", ImageUploadActivity.comingFrom);
		assertEquals("12", ImageUploadActivity.groupId);

		// The read permission is granted first so that touching document can list the device's
		// files.
		Shadows.shadowOf(discussions.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		discussions.findViewById(R.id.document).performClick();
		// The file list dialog appears later, so the test waits until the latest dialog holds
		// listView1.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
		ListView docs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		assertEquals("minutes.pdf", text(rows(docs, 1).get(0), R.id.listname));
	}
}
