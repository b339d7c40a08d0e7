/*
 * Starts a Cordova activity, exposes a Java bridge object to page scripts under the name
 * "myjavainterface", then loads the launch URL. On API 23 and above, loading waits until storage
 * and camera permissions are settled. If WRITE_EXTERNAL_STORAGE is already granted, the page loads
 * at once. Otherwise a permission request is sent and onRequestPermissionsResult loads the page,
 * whether the permissions were granted or denied.
 */
package com.dalnorel.sisohis;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MainActivity extends CordovaActivity {
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 54321;

	@JavascriptInterface
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// init must run before the engine's view is read below, because appView is used to reach
		// the WebView.
		super.init();

		// Expose the JavaScript interface to the web view
		WebView mWebView = (WebView) ((SystemWebViewEngine)appView.getEngine()).getView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(this, mWebView), "myjavainterface");


		int APILVL = android.os.Build.VERSION.SDK_INT;
		if (APILVL>=23) {
			// Load only once permissions are granted; otherwise the result callback loads it
			if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
				super.loadUrl(launchUrl);
			}
		}else{
			super.loadUrl(launchUrl);
		}
	}

	/**
	 * Returns true when no prompt is needed. False means a request for both storage and camera was
	 * just sent, so the caller must leave loading to the result callback. Only the storage
	 * permission is checked to decide this.
	 */
	public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context) {
		int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
		if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED ) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA},
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
				// Index 0 is storage and must be granted. Camera at index 1 counts only if
				// present, so [GRANTED, DENIED] goes to the else branch while [GRANTED] alone
				// passes.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
					//MY PERMISSION GRANTED
					super.loadUrl(launchUrl);

				}
				else {
					// After the short toast the page still loads, so every outcome of this request
					// ends with launchUrl loaded.
					Toast.makeText(this,"\u0130zinler Red Edildi. Kamera \u00f6zelli\u011fi \u00c7al\u0131\u015fmaz",Toast.LENGTH_SHORT).show();
					super.loadUrl(launchUrl);
				}
				break;
			}
			// Other request codes go to Cordova's own handling.
			default: super.onRequestPermissionsResult( requestCode,  permissions,  grantResults);
		}
	}
}
