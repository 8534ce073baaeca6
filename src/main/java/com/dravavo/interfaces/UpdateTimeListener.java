package com.dravavo.interfaces;

/**
 * Delivers a time update; isProbe2 says which of the two probes it belongs to.
 */
public interface UpdateTimeListener {
	void updateTime(long time,int process,boolean isProbe2);
}
