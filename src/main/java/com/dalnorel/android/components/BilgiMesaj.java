package com.dalnorel.android.components;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short information message to the user.
 */
public class BilgiMesaj {
	public static void show(Activity activity,String mesaj){
		if (activity != null){
			Toast.makeText(activity, mesaj, Toast.LENGTH_LONG).show();
		}
	}
}
