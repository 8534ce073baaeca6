/*
 * Holds one row read by DatabaseQuery.getData: an integer id, the text values gourmetC, gourmetF
 * and temSetting, and the integers usdac and usdaf. The accessors only store and return their
 * field, with no checks or conversions.
 */
package com.dravavo.database.bean;

public class DonessBean {

	int id;
	String gourmetC;
	String gourmetF;
	String temSetting;
	int usdac;
	int usdaf;

	public int getId() {

		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTemSetting() {
		return temSetting;
	}

	public void setTemSetting(String temSetting) {
		this.temSetting = temSetting;
	}

	public String getGourmetF() {
		return gourmetF;
	}

	public void setGourmetF(String gourmetF) {
		this.gourmetF = gourmetF;
	}

	public String getGourmetC() {
		return gourmetC;
	}

	public void setGourmetC(String gourmetC) {
		this.gourmetC = gourmetC;
	}

	public int getUsdaf() {
		return usdaf;
	}

	public void setUsdaf(int usdaf) {
		this.usdaf = usdaf;
	}

	public int getUsdac() {
		return usdac;
	}

	public void setUsdac(int usdac) {
		this.usdac = usdac;
	}

}
