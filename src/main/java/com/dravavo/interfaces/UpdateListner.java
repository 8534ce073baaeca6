package com.dravavo.interfaces;

import java.util.ArrayList;

/**
 * Callbacks for probe temperatures, progress, times, temperature unit, graph, battery and
 * connection; isProbe2 picks which probe a call is about.
 */
public interface UpdateListner {
	void probeTemp1Progress(int beforeTarget, int afterTarget);

	void probeTemp2Progress(int beforeTarget, int afterTarget);

	void probe1Temp(String value);

	void probe2Temp(String value);
	
	void updateRemainingTime(int value, boolean isProbe2);
	
	void updateCurrentTimeProbe1(int value);
	 
	void updateCurrentTimeProbe2(int value);
	
	void tempretureUnit(boolean isFahrenheit);
	
	void updateGraph(ArrayList<Integer> degrees, boolean isProbe2);

	void batteryStatus(int status);
	
	void connected(boolean isConnected);
	
}
