package com.alrira.polls;

import static com.alrira.Screens.call;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.asynctask.UpdateBeaconsLogTask;
import com.alrira.db.DatabaseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconLogTest {

	@Rule
	public StandIn standIn = new StandIn("polls/beacons-down.xml");

	/** A dwell record the service refuses, or that finds no network, keeps its local row to be sent again. */
	@Test
	public void unsentLogIsKept() throws Exception {
		SignIn.user();
		Application app = RuntimeEnvironment.getApplication();
		DatabaseHandler db = new DatabaseHandler(app, null);
		db.insertBeaconLog("B1", "7", "9");
		new UpdateBeaconsLogTask(app, "B1", "7", "120", "9").execute();
		call(standIn, "UpdateBeaconsLeftLog_V2(");
		StandIn.settle();
		// "9" is the track id given to insertBeaconLog above, so reading it back shows the row was
		// not deleted by the refused send.
		assertEquals("9", db.getTrackIdByBeaconId("B1", "7"));

		StandIn.offline();
		new UpdateBeaconsLogTask(app, "B1", "7", "120", "9").execute();
		StandIn.settle();
		assertEquals("9", db.getTrackIdByBeaconId("B1", "7"));
	}
}
