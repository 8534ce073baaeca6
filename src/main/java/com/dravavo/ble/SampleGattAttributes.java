/*
 * Maps two fixed UUID strings to probe labels. lookup returns the label for a known UUID, or the
 * supplied default when the UUID is not in the map.
 */
package com.dravavo.ble;

import java.util.HashMap;

public class SampleGattAttributes {
	private static HashMap<String, String> attributes = new HashMap<String, String>();
	public static String PROBE_1 = "00001800-0000-1000-8000-00805f9b34fb";
	
	static {
		attributes.put(PROBE_1, "Probe 1");
		attributes.put("00001801-0000-1000-8000-00805f9b34fb", "Probe 2");
	}

	public static String lookup(String uuid, String defaultName) {
		String name = attributes.get(uuid);
		return name == null ? defaultName : name;
	}
}
