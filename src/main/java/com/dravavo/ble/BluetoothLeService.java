/*
 * Wraps one BluetoothGatt connection in a locally bound service: a client binds through
 * LocalBinder, calls initialize to get the adapter, then calls connect with a device address. The
 * GATT callback turns connection changes, finished service discovery and characteristic reads or
 * notifications into broadcasts, with values sent as hex text under EXTRA_DATA. Reads, writes and
 * notification switches all go through the one mBluetoothGatt. Until connect has created it, they
 * do nothing or return false or null.
 */
package com.dravavo.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dravavo.Util;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the GATT connection to the thermometer and reports its events to HomeActivity as
 * broadcasts. Characteristic values are sent on as hex text.
 */
public class BluetoothLeService extends Service {

	/**
	 * Receivers must register for these exact action strings. EXTRA_DATA is the key of the hex
	 * value on ACTION_DATA_AVAILABLE.
	 */
	public static final String ACTION_GATT_CONNECTED = "com.selnelix.dayq.ble.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.selnelix.dayq.ble.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.selnelix.dayq.ble.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.selnelix.dayq.ble.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.selnelix.dayq.ble.le.EXTRA_DATA";

	/**
	 * The descriptor that switches notifications of a characteristic on or off.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder mBinder = new LocalBinder();

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * The address that mBluetoothGatt was opened for; connect compares against it to decide
	 * whether to reuse that connection.
	 */
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Discovery starts as soon as the link is up, so ACTION_GATT_SERVICES_DISCOVERED
			// follows ACTION_GATT_CONNECTED. The status argument is not checked, and other states
			// send nothing.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery broadcasts nothing, so receivers waiting for services hear
			// nothing.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Notifications carry no status and are always passed on; the reads above are passed
			// on only on success.
			broadcastData(characteristic);
		}
	};

	/**
	 * Reads and notifications both end here, so a receiver can't tell them apart.
	 */
	private void broadcastData(BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(ACTION_DATA_AVAILABLE);
		intent.putExtra(EXTRA_DATA,
				Util.byteArrayToHexString(characteristic.getValue()));
		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Gets the Bluetooth adapter through the BluetoothManager.
	 * 
	 * @return false when the device has no Bluetooth
	 */
	public boolean initialize() {
		// When there is no Bluetooth service, the adapter stays as it was (null on a first call)
		// and false is returned.
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}
		return mBluetoothAdapter != null;
	}

	/**
	 * Opens GATT to the device, or asks the open connection to that device to connect again. The
	 * result arrives later as ACTION_GATT_CONNECTED.
	 * 
	 * @return whether the attempt started
	 */
	public boolean connect(String address) {
		// A false here means initialize has not succeeded or no address was given.
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// With the same address and a GATT already open, this reconnects it rather than opening a
		// second one, and reports what BluetoothGatt.connect returns.
		if (mBluetoothGatt != null && address.equals(mBluetoothDeviceAddress)) {
			return mBluetoothGatt.connect();
		}
		// A new address replaces mBluetoothGatt and the remembered address. autoConnect false asks
		// for a direct attempt, and the true below only means that the attempt was issued.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(
				this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null, not an empty list, before connect.
		if (mBluetoothGatt == null) {
			return null;
		}
		return mBluetoothGatt.getServices();
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.readCharacteristic(characteristic);
		}
	}

	/**
	 * Switches notifications on or off, on the phone and, through its configuration descriptor,
	 * on the device.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothGatt == null) {
			return;
		}
		// The local switch lets the phone deliver notifications to onCharacteristicChanged;
		// writing the descriptor asks the device to send them. A characteristic without that
		// descriptor gets only the local switch.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Writes the value to the characteristic of the given service.
	 * 
	 * @return whether the write started
	 */
	public boolean writeCharacteristic(BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, byte[] value) {
		if (mBluetoothGatt == null || service == null || characteristic == null) {
			return false;
		}
		// writeCharacteristic sends the value stored in the characteristic, so the value has to be
		// set first.
		characteristic.setValue(value);
		return mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
