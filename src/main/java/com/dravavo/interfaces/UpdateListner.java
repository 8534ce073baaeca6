package com.dravavo.interfaces;

import java.util.ArrayList;

/**
 * Callbacks for probe temperatures, progress, times, temperature unit, graph, battery and
 * connection; isProb1 picks which probe a call is about, and isLive false closes the live graph.
 */
public interface UpdateListner {
	void probeTemp1Progress(int temp, int target);

	void probeTemp2Progress(int temp, int target);

	void probe1Temp(String value);

	void probe2Temp(String value);
	
	void updateRemainingTime(int value, boolean isProb1);
	
	void updateCurrentTimeProbe1(int value);
	 
	void updateCurrentTimeProbe2(int value);
	
	void tempretureUnit(boolean isFahrenheit);
	
	void updateGraph(ArrayList<Integer> degrees, boolean isLive);

	void batteryStatus(int status);
	
	void connected(boolean isConnected);
	
}
