/*
 * Mutable result holder: an Integer CODE starting at 0 and an empty DESC.
 */
package com.dalnorel.android.components;

public class ParHataReturn {
	public Integer CODE = 0;
	public String DESC = "";
}
