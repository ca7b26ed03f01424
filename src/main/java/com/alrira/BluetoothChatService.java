/*
 * Runs the Bluetooth link that BusinesscardActivity uses to swap business cards. A service listens
 * through an accept thread and dials a chosen device through a connect thread. Whichever side gets
 * a socket hands it to a single connected thread that reads and writes cards, and every change of
 * state runs under the service's lock. Each card travels as one line of JSON built by toLine and
 * read by fromLine, and each event reaches the screen as a handler message. When a link fails or
 * drops, the service reports it and goes back to listening.
 */
package com.alrira;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrira.bo.Businesscard_BO;
import com.alrira.model.UservaluesModel;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Exchanges business cards over Bluetooth for BusinesscardActivity. While the screen is open it
 * listens for a sender; connect() reaches a chosen device. A card goes over the link as one line of
 * JSON, with the same keys as the NFC share and the sender's user id as LoggedInUserId, so the
 * receiver's accept sends it as the sender. Everything is reported to the screen's handler:
 * MESSAGE_STATE_CHANGE (arg1 0 idle, 1 listening, 2 connecting, 3 connected), MESSAGE_DEVICE_NAME,
 * MESSAGE_TOAST, MESSAGE_WRITE and MESSAGE_READ with the card as obj.
 */
public class BluetoothChatService {

	/**
	 * Both phones must use the same service name and UUID, since the listener registers them and
	 * the dialer looks the UUID up.
	 */
	private static final String NAME = "AlriraBusinesscard";
	private static final UUID MY_UUID = UUID.fromString("ead2015a-a419-41de-a8d9-f9766ac22373");

	/** True while a service is listening or connected, across the screen's instances. */
	public static boolean threadStarted = false;
	/** The device of the current connection, or null. */
	public static BluetoothDevice alreadyConnectedDevice;

	private final Handler mHandler;
	private final BluetoothAdapter mAdapter;
	/**
	 * Changed only through setState, which also tells the screen, so every change reaches the
	 * handler.
	 */
	private int mState = 0;
	private AcceptThread mAcceptThread;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	public BluetoothChatService(Context context, Handler handler, BluetoothAdapter adapter) {
		mHandler = handler;
		mAdapter = adapter;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(BusinesscardActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/** Listens for a sender. */
	public synchronized void start() {
		// Closes any attempt, link and earlier listener first, so only the new accept thread waits
		// for a sender.
		cancelThreads(true);
		threadStarted = true;
		mAcceptThread = new AcceptThread();
		mAcceptThread.start();
		setState(1);
	}

	public synchronized void connect(BluetoothDevice device) {
		// The listener stays open while dialing, so this phone can still be reached if the other
		// side connects first.
		cancelThreads(false);
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(2);
	}

	public synchronized void stop() {
		cancelThreads(true);
		threadStarted = false;
		alreadyConnectedDevice = null;
		setState(0);
	}

	/** Sends the card when connected; the screen hears MESSAGE_WRITE once it is written. */
	public void writeCard(Businesscard_BO card) {
		ConnectedThread r;
		synchronized (this) {
			// Outside state 3 the card is dropped without a message. The thread is taken under the
			// lock but written to outside it, so a slow write doesn't hold up the other threads'
			// state changes.
			if (mState != 3)
				return;
			r = mConnectedThread;
		}
		r.write(card);
	}

	/**
	 * Callers hold the service lock: each caller is a synchronized method of the service.
	 */
	private void cancelThreads(boolean withAccept) {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		if (withAccept && mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// Ends the listener too, since one link is kept at a time; the device name is sent before
		// state 3 so the screen has it when it shows the connection.
		cancelThreads(true);
		alreadyConnectedDevice = device;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		sendText(BusinesscardActivity.MESSAGE_DEVICE_NAME, BusinesscardActivity.DEVICE_NAME, device.getName());
		setState(3);
	}

	private void sendText(int what, String key, String text) {
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/** A failed or lost link is told to the screen, and the service listens again. */
	private void connectionEnded(String text) {
		// Called only under the service lock, from a thread that is still the current one, so a
		// cancelled attempt doesn't restart listening.
		alreadyConnectedDevice = null;
		sendText(BusinesscardActivity.MESSAGE_TOAST, BusinesscardActivity.TOAST, text);
		start();
	}

	static String toLine(Businesscard_BO card) throws Exception {
		JSONObject json = new JSONObject();
		json.put("CardTitle", card.getCardTitle());
		json.put("ConferenceId", card.getConferenceId());
		json.put("PersonId", card.getPersonId());
		json.put("Photo", card.getPhoto());
		json.put("FirstName", card.getFirstName());
		json.put("LastName", card.getLastName());
		json.put("CompanyName", card.getCompanyName());
		json.put("Address", card.getAddress());
		json.put("JobTitle", card.getJobTitle());
		json.put("Facebook", card.getFacebook());
		json.put("Twitter", card.getTwitter());
		json.put("LinkedIn", card.getLinkedIn());
		json.put("MobilePhone", card.getMobilePhone());
		json.put("OfficePhone", card.getOfficePhone());
		json.put("PrimaryEmail", card.getPrimaryEmail());
		json.put("SecondaryEmail", card.getSecondaryEmail());
		json.put("Website", card.getWebsite());
		json.put("LoggedInUserId", UservaluesModel.getLoginUserValues().getUserId());
		json.put("CardId", card.getBusinessCardId());
		json.put("QrCodeUrl", card.getQrCodeUrl());
		// The newline ends the card for the receiver's readLine; org.json escapes line breaks
		// inside values, so a card fits on one line.
		return json.toString() + "\n";
	}

	static Businesscard_BO fromLine(String line) throws Exception {
		JSONObject json = new JSONObject(line);
		Businesscard_BO card = new Businesscard_BO();
		card.setCardTitle(json.optString("CardTitle"));
		card.setConferenceId(json.optString("ConferenceId"));
		card.setPersonId(json.optString("PersonId"));
		card.setPhoto(json.optString("Photo"));
		card.setFirstName(json.optString("FirstName"));
		card.setLastName(json.optString("LastName"));
		card.setCompanyName(json.optString("CompanyName"));
		card.setAddress(json.optString("Address"));
		card.setJobTitle(json.optString("JobTitle"));
		card.setFacebook(json.optString("Facebook"));
		card.setTwitter(json.optString("Twitter"));
		card.setLinkedIn(json.optString("LinkedIn"));
		card.setMobilePhone(json.optString("MobilePhone"));
		card.setOfficePhone(json.optString("OfficePhone"));
		card.setPrimaryEmail(json.optString("PrimaryEmail"));
		card.setSecondaryEmail(json.optString("SecondaryEmail"));
		card.setWebsite(json.optString("Website"));
		// The sender's own user id arrives here as the card's receiver id; optString turns a
		// missing key into an empty string.
		card.setReceiverId(json.optString("LoggedInUserId"));
		card.setBusinessCardId(json.optString("CardId"));
		card.setQrCodeUrl(json.optString("QrCodeUrl"));
		return card;
	}

	private class AcceptThread extends Thread {
		private BluetoothServerSocket mServerSocket;

		@Override
		public void run() {
			try {
				mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
				// Blocks until a peer connects or cancel() closes the server socket, which throws
				// and ends the thread; each thread accepts one peer only.
				BluetoothSocket socket = mServerSocket.accept();
				synchronized (BluetoothChatService.this) {
					// A listener replaced by start() in the meantime closes its late socket
					// instead of taking over the link.
					if (mAcceptThread == this)
						connected(socket, socket.getRemoteDevice());
					else
						socket.close();
				}
			} catch (IOException e) {
				// closed by cancel(), or Bluetooth went off
			}
		}

		void cancel() {
			try {
				if (mServerSocket != null)
					mServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		@Override
		public void run() {
			try {
				// Discovery is stopped first because a running scan slows the connect.
				mAdapter.cancelDiscovery();
				mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
				mSocket.connect();
			} catch (IOException e) {
				// Closes the half-open socket; only the still-current attempt reports the failure,
				// since a replaced one was cancelled on purpose.
				cancel();
				synchronized (BluetoothChatService.this) {
					if (mConnectThread == this)
						connectionEnded("Unable to connect device");
				}
				return;
			}
			synchronized (BluetoothChatService.this) {
				if (mConnectThread == this) {
					// Cleared before connected(), whose cancelThreads would otherwise close this
					// very socket.
					mConnectThread = null;
					connected(mSocket, mDevice);
				}
			}
		}

		void cancel() {
			try {
				if (mSocket != null)
					mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;
		private boolean cancelled = false;

		ConnectedThread(BluetoothSocket socket) {
			mSocket = socket;
		}

		@Override
		public void run() {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
				String line;
				// One line is one card; a line that won't parse is logged and skipped, and the
				// link stays up.
				while ((line = reader.readLine()) != null) {
					try {
						mHandler.obtainMessage(BusinesscardActivity.MESSAGE_READ, fromLine(line)).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				// the link closed
			}
			synchronized (BluetoothChatService.this) {
				// A link closed by cancel() ends quietly; only a drop the service didn't ask for
				// is reported and restarts listening.
				if (!cancelled && mConnectedThread == this) {
					mConnectedThread = null;
					connectionEnded("Device connection was lost");
				}
			}
		}

		void write(Businesscard_BO card) {
			try {
				OutputStream out = mSocket.getOutputStream();
				out.write(toLine(card).getBytes("UTF-8"));
				out.flush();
				// A failure here is only toasted; the read loop decides whether the link is lost.
				mHandler.obtainMessage(BusinesscardActivity.MESSAGE_WRITE, card).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				sendText(BusinesscardActivity.MESSAGE_TOAST, BusinesscardActivity.TOAST, "Unable to send the business card.");
			}
		}

		void cancel() {
			cancelled = true;
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
