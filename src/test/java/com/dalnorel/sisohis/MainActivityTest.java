/*
 * Checks how MainActivity starts. After setup, its WebView has JavaScript on and a
 * MyJavaScriptInterface registered as "myjavainterface", and the activity has asked for storage
 * and camera permissions. The launch page loads only once that request comes back granted.
 */
package com.dalnorel.sisohis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends UygulamaTestBase {
	@Test
	public void startsAsksForItsPermissionsAndLoadsTheLaunchPageWithTheBridge() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowWebView w = shadowOf(webView(m));
		assertTrue(w.getJavascriptInterface("myjavainterface") instanceof MyJavaScriptInterface);
		assertTrue(webView(m).getSettings().getJavaScriptEnabled());
		String[] izinler = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		assertArrayEquals(izinler, shadowOf(m).getLastRequestedPermission().requestedPermissions);
		// No page is loaded while the permission request is still open.
		assertNull(w.getLastLoadedUrl());

		// Answering the request with both permissions granted is what makes the activity load the
		// asset page.
		m.onRequestPermissionsResult(54321, izinler, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("file:///android_asset/www/index.html", w.getLastLoadedUrl());
	}
}
