/*
 * Plain holder of three strings, code, hataTanim and faultMesaj, each set and read through its own
 * accessor with no checks.
 */
package com.dalnorel.android.components;

public class SMHata
{
	private String code;
	private String hataTanim;
	private String faultMesaj;
	
	public String getCode()
	{
		return code;
	}


	public void setCode(String code)
	{
		this.code = code;
	}


	public String getHataTanim()
	{
		return hataTanim;
	}


	public void setHataTanim(String hataTanim)
	{
		this.hataTanim = hataTanim;
	}


	public String getFaultMesaj()
	{
		return faultMesaj;
	}


	public void setFaultMesaj(String faultMesaj)
	{
		this.faultMesaj = faultMesaj;
	}

		

}
