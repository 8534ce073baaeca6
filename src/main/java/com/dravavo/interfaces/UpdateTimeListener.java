package com.dravavo.interfaces;

/**
 * Delivers the seconds left on a timer; isProb1 says which of the two probes it belongs to.
 */
public interface UpdateTimeListener {
	void updateTime(long secondsLeft, int timerNumber, boolean isProb1);
}
