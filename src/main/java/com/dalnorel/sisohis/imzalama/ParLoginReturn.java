/*
 * Login reply holding a code, message and version, defaulting to zero and empty.
 */
package com.dalnorel.sisohis.imzalama;

public class ParLoginReturn {

public Integer code=0;
public String msg="";
public String ver="";
}
