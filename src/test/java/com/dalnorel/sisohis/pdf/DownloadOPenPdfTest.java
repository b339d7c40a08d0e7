/*
 * Checks DownloadOPenPdf, which the bridge's showPdf starts. It downloads the report into the app
 * cache as sisohis/tetkikGozlem.pdf, opens it with an ACTION_VIEW intent for a result, and
 * finishes when that result comes back.
 */
package com.dalnorel.sisohis.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalnorel.sisohis.UygulamaTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DownloadOPenPdfTest extends UygulamaTestBase {
	@Test
	public void showPdfDownloadsTheReportAndOpensItInAViewer() throws Exception {
		baslat().showPdf(server.baseUrl() + "rapor.pdf");
		DownloadOPenPdf a = ac(main, DownloadOPenPdf.class);

		File pdf = onbellek("sisohis/tetkikGozlem.pdf");
		assertArrayEquals(server.files.get("rapor.pdf"), Files.readAllBytes(pdf.toPath()));
		ShadowActivity.IntentForResult viewer = shadowOf(a).getNextStartedActivityForResult();
		// 29 is the request code the viewer is started with.
		assertEquals(29, viewer.requestCode);
		assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
		assertEquals("application/pdf", viewer.intent.getType());
		// The report stays out of shared storage; the viewer reads it through the app's provider.
		assertFalse(harici("sisohis/tetkikGozlem.pdf").exists());
		// The viewer gets read permission on the URI, and reading it through the content resolver
		// must give back the downloaded bytes.
		assertTrue((viewer.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(server.files.get("rapor.pdf"), a.getContentResolver().openInputStream(viewer.intent.getData()).readAllBytes());

		// Returning RESULT_OK from the viewer makes the activity finish.
		shadowOf(a).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}
}
