/*
 * Holds a login request's user code and password, both defaulting to empty.
 */
package com.dalnorel.sisohis.imzalama;

public class ParLogin {

	public String uskod="";
	public String pwd="";
}
