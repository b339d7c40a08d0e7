/*
 * Holds one trust-store alias with its certificate, as built per alias by
 * SCOper.getTrustStoreEntries.
 */
package com.dalnorel.sisohis.security;

import java.security.cert.X509Certificate;

public class TrustStoreEntry {

	public X509Certificate c;
	public String alias;
	private void init()
	{
		c=null;
		alias="";
	
	}
	
	public TrustStoreEntry(String alias, X509Certificate certifate) 
	{
		init();
		this.c=certifate;
		this.alias=alias;
	}

}
