package com.dalnorel.sisohis.signexample;

import android.app.Activity;

/** The sample's certificate list: the same list as the signing screens'. */
public class CertListAdapter extends com.dalnorel.sisohis.imzalama.CertListAdapter {
	public CertListAdapter(Activity activity) {
		super(activity);
	}
}
