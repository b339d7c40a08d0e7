package com.dalnorel.android.components;

/**
 * Mutable holder of code, msg and ver; code starts at 0, the strings start empty.
 */
public class ParLoginReturn {
	public Integer code = 0;
	public String msg = "";
	public String ver = "";
}
