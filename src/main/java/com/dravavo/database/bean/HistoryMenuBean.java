/*
 * Holds one history record as built by DatabaseQuery.getMenuHIstory and shown by HistoryAdapter.
 * timeStamp is kept as text that the adapter parses as epoch milliseconds. Every accessor is
 * synchronized on the instance, so each single read or write is atomic and visible to other
 * threads. A sequence of calls is not atomic as a whole.
 */
package com.dravavo.database.bean;

public class HistoryMenuBean {
	
	int id;
	int targetTemp;
	int menu;
	int type;
	String timeStamp;
	int totalTime;
	
	public synchronized int getTotalTime() {
		return totalTime;
	}
	
	public synchronized void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	
	public synchronized int getId() {
		return id;
	}
	
	public synchronized void setId(int id) {
		this.id = id;
	}
	
	public synchronized int getTargetTemp() {
		return targetTemp;
	}
	
	public synchronized void setTargetTemp(int targetTemp) {
		this.targetTemp = targetTemp;
	}
	
	public synchronized int getMenu() {
		return menu;
	}
	
	public synchronized void setMenu(int menu) {
		this.menu = menu;
	}
	
	public synchronized int getType() {
		return type;
	}
	
	public synchronized void setType(int type) {
		this.type = type;
	}
	
	public synchronized String getTimeStamp() {
		return timeStamp;
	}
	
	public synchronized void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
