package com.dalnorel.android.components;

/**
 * Holds one public string field, prString, which starts out empty.
 */
public class ParSession {
	public String prString = "";
}
