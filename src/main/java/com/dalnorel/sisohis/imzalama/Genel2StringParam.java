/*
 * General holder for six string values, each starting empty.
 */
package com.dalnorel.sisohis.imzalama;

public class Genel2StringParam {

	public String kod1 = "";
	public String kod2 = "";

	public String kod3 = "";
	public String kod4 = "";
	public String kod5 = "";
	public String kod6 = "";
}
