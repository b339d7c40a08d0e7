/*
 * Mobile-signature request parameters; MobilImzaActivity sets every field by name before each of
 * its two service calls.
 */
package com.dalnorel.sisohis.imzalama;

public class ParMobimzaParmakiziAlSorgu {

	public String apTransId="";
	public String ebysid="";
	public String ek_key="";
	public String imzaSayisi="";
	public String it_key="";
	public String operator="";
	public String raporid="";
	public String telefon="";
}
