/*
 * Test code sets probe, battery and unit fields and then calls advertise, send, goAway or
 * comeBack. Packets are built from those fields on demand, so a change shows on the next read or
 * notification.
 */
package com.dravavo.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnelix.dayq.R;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the two-probe Bluetooth LE thermometer, for tests only. The real device can't be had
 * here, so this plays it over Robolectric's Bluetooth shadows: it shows up in LE scans, accepts the
 * GATT connection the app opens, offers its read/notify and write characteristics, and answers
 * every read or notification with a packet made from its own state. A packet is five fields: probe
 * 1, probe 2, target 1, target 2 (two bytes each, low byte first, in the unit the device shows;
 * 0x7FFF for a detached probe, but 0xE684, that marker converted, for probe 2 in Fahrenheit), then
 * the battery level in the high half of a byte and the unit (1 for Fahrenheit) in its low half.
 * The targets are those the app last wrote, in Celsius.
 */
public class ThermometerStandIn {

	public static final String ADDRESS = "00:1A:7D:DA:71:13";
	/** A probe temperature that stands for a detached probe. */
	public static final int DETACHED = Integer.MIN_VALUE;

	private static final int DETACHED_FIELD = 0x7FFF, DETACHED_FIELD_2_FAHRENHEIT = 0xE684;

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
	private final BluetoothGattService service = new BluetoothGattService(
			UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
			BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic readCharacteristic, writeCharacteristic;
	private final Handler radio = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback awayFrom;
	private int probe1 = DETACHED, probe2 = DETACHED, battery = 10;
	private boolean fahrenheit;

	public ThermometerStandIn(Context context) {
		readCharacteristic = new BluetoothGattCharacteristic(
				UUID.fromString(context.getString(R.string.device_characterstics)),
				BluetoothGattCharacteristic.PROPERTY_READ
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ) {
			// The Android class's getValue returns the value last stored with setValue. This
			// override ignores any stored value and builds a new packet on every call.
			@Override
			public byte[] getValue() {
				return packet();
			}
		};
		writeCharacteristic = new BluetoothGattCharacteristic(
				UUID.fromString(context.getString(R.string.device_characterstics_write)),
				BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(readCharacteristic);
		service.addCharacteristic(writeCharacteristic);
		shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/**
	 * Advertises every 100 ms, as the device does while no phone is connected to it: each LE scan
	 * running at the time sees it.
	 */
	public void advertise() {
		if (gatt != null && shadowOf(gatt).isConnected()) {
			return;
		}
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter)
				.getLeScanCallbacks())) {
			callback.onLeScan(device, -60, new byte[0]);
		}
		radio.postDelayed(this::advertise, 100);
	}

	/** A GATT connection was opened to the device: it answers once the phone has its handle. */
	private void accept(BluetoothGatt gatt) {
		this.gatt = gatt;
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(readCharacteristic);
		radio.post(gatt::connect);
	}

	/** Probe temperatures in Celsius, or DETACHED. */
	public void setProbes(int probe1, int probe2) {
		this.probe1 = probe1;
		this.probe2 = probe2;
	}

	/** Battery level, 0 to 10 tenths. */
	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setFahrenheit(boolean fahrenheit) {
		this.fahrenheit = fahrenheit;
	}

	/** The target in Celsius that the app last wrote for probe 1 or 2; 0 when none. */
	public int target(int probe) {
		byte[] written = writeCharacteristic.getValue();
		return written == null ? 0 : written[2 * probe - 2] & 0xFF;
	}

	/** Notifies the phone of the current readings. */
	public void send() {
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, readCharacteristic);
	}

	/** Goes out of range: the link drops, and the phone's attempts to reconnect go unanswered. */
	public void goAway() {
		ShadowBluetoothGatt link = shadowOf(gatt);
		awayFrom = link.getGattCallback();
		link.notifyDisconnection(ADDRESS);
		link.setGattCallback(null);
	}

	/** Comes back in range and advertises again until the phone reconnects. */
	public void comeBack() {
		shadowOf(gatt).setGattCallback(awayFrom);
		advertise();
	}

	private byte[] packet() {
		byte[] packet = new byte[9];
		field(packet, 0, probe1, DETACHED_FIELD);
		field(packet, 2, probe2, fahrenheit ? DETACHED_FIELD_2_FAHRENHEIT : DETACHED_FIELD);
		field(packet, 4, target(1), DETACHED_FIELD);
		field(packet, 6, target(2), DETACHED_FIELD);
		packet[8] = (byte) (battery << 4 | (fahrenheit ? 1 : 0));
		return packet;
	}

	private void field(byte[] packet, int at, int celsius, int detachedField) {
		int value = celsius == DETACHED ? detachedField
				: fahrenheit ? Math.round(celsius * 9 / 5f + 32) : celsius;
		packet[at] = (byte) value;
		packet[at + 1] = (byte) (value >> 8);
	}
}
