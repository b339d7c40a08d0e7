/*
 * Plain holder of five string fields, each with a matching getter and setter. The fields are also
 * public, so reading a field directly or through its getter gives the same value, and nothing here
 * checks or converts the values.
 */
package com.dalnorel.android.components;

public class Kurum {
	public String lisans;
	public String hbysurl;
	public String pacsurl;
	public String sehir;
	public String lisno;
	
	public String getLisno() {
		return lisno;
	}
	public void setLisno(String lisno) {
		this.lisno = lisno;
	}
	public String getLisans() {
		return lisans;
	}
	public void setLisans(String lisans) {
		this.lisans = lisans;
	}
	public String getHbysurl() {
		return hbysurl;
	}
	public void setHbysurl(String hbysurl) {
		this.hbysurl = hbysurl;
	}
	public String getPacsurl() {
		return pacsurl;
	}
	public void setPacsurl(String pacsurl) {
		this.pacsurl = pacsurl;
	}
	public String getSehir() {
		return sehir;
	}
	public void setSehir(String sehir) {
		this.sehir = sehir;
	}
}
