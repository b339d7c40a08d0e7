package com.dalnorel.android.components;

/**
 * The setters and getters read and write static fields, so every instance shares one IP, PORT and
 * EK, each starting as an empty string.
 */
public class ParServerInfo {
	public static String IP = "";
	public static String PORT = "";
	public static String EK = "";
	
	public void setIP(String ip){
		IP = ip;
	}
	
	public void setPort(String port){
		PORT = port;
	}
	
	public void setEk(String ek){
		EK = ek;
	}

	public String getIP() {
		return IP;
	}

	public String getPort() {
		return PORT;
	}

	public String getEk() {
		return EK;
	}
}
