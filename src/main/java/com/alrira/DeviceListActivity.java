/*
 * Lets the user pick the Bluetooth device to send a card to. Bonded devices are listed at once, a
 * discovery scan adds each device it finds through a broadcast receiver, and a tap returns that
 * device's address to the caller.
 */
package com.alrira;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import alrira.com.ngon.R;

/**
 * Picks the Bluetooth device to send a business card to: lists the paired devices and those a scan
 * finds, and hands the tapped one back as EXTRA_DEVICE_ADDRESS with RESULT_OK. Back leaves it with
 * RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNames;
	/**
	 * Kept parallel to mNames: the address at a position belongs to the row shown at the same
	 * position.
	 */
	private ArrayList<String> mAddresses = new ArrayList<String>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle("Select a device");
		// Preset so that any exit other than a tap reports no device.
		setResult(Activity.RESULT_CANCELED);

		mNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.devices);
		list.setAdapter(mNames);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The scan is stopped before returning, since the caller connects next and a
				// running scan slows that.
				mBtAdapter.cancelDiscovery();
				setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position)));
				finish();
			}
		});

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mBtAdapter.getBondedDevices())
			addDevice(device);
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		mBtAdapter.startDiscovery();
	}

	private void addDevice(BluetoothDevice device) {
		// Devices are kept unique by address, so a bonded device that the scan finds again shows
		// only once.
		if (device != null && !mAddresses.contains(device.getAddress())) {
			mAddresses.add(device.getAddress());
			mNames.add(device.getName() + "\n" + device.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan and drops the receiver, which stays registered for the whole life of the
		// screen.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}
}
