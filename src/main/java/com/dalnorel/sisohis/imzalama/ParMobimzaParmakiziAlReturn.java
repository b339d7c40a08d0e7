/*
 * Mobile-signature reply; MobilImzaActivity reads apTransId, imzaSayisi, parmakIzi and CODE from
 * it.
 */
package com.dalnorel.sisohis.imzalama;

public class ParMobimzaParmakiziAlReturn {

	public String apTransId="";
	public String imzaSayisi="";
	public String parmakIzi="";
	public String CODE="0";
	public String DESC="";
}
