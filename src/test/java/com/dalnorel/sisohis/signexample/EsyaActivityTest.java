/*
 * Drives the signing activity under Robolectric, from a document on disk to a checked signature
 * file. Each test writes a UTF-8 document through harici and starts EsyaActivity. It then enters
 * PIN in the password field, presses the sign button and reads the latest alert dialog. Finally it
 * expects dogrula, given the written .imz bytes and the document, to return the document itself.
 * The first test reaches the document through FilePickerActivity; the second closes the card
 * session first to exercise recovery.
 */
package com.dalnorel.sisohis.signexample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalnorel.sisohis.R;
import com.dalnorel.sisohis.UygulamaTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class EsyaActivityTest extends UygulamaTestBase {
	@Test
	public void signsAFileChosenWithTheFilePicker() throws Exception {
		byte[] belge = "Tetkik sonucu: normal".getBytes(StandardCharsets.UTF_8);
		File dosya = harici("belge.txt");
		Files.write(dosya.toPath(), belge);
		EsyaActivity e = Robolectric.buildActivity(EsyaActivity.class).setup().get();
		bosalt();
		bas(e, R.id.btnSelectFile);
		FilePickerActivity p = ac(e, FilePickerActivity.class);
		// The picker's list is the first child of its content view; clicking the entry whose item
		// equals the file name is what must finish the picker with RESULT_OK.
		ListView liste = (ListView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < liste.getCount(); i++)
			if ("belge.txt".equals(liste.getItemAtPosition(i))) liste.performItemClick(null, i, i);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// Robolectric does not route the picker's result back by itself, so its result intent is
		// handed to EsyaActivity here; the path field must then show the chosen file.
		shadowOf(e).receiveResult(p.getIntent(), Activity.RESULT_OK, shadowOf(p).getResultIntent());
		assertEquals(dosya.getPath(), metin(e, R.id.tvFilePath));

		yaz(e, R.id.txtPassword, PIN);
		bas(e, R.id.btnSign);
		assertEquals("İmzalama işlemi başarılı.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertArrayEquals(belge, dogrula(Files.readAllBytes(harici("belge.txt.imz").toPath()), belge));
	}

	@Test
	public void signWithoutACardSessionReadsTheCardAgainAndTheNextSignSigns() throws Exception {
		byte[] belge = "Tetkik sonucu: normal".getBytes(StandardCharsets.UTF_8);
		File dosya = harici("belge.txt");
		Files.write(dosya.toPath(), belge);
		// The pdfUrl extra carries the document path at start-up, so this test needs no picker.
		EsyaActivity e = Robolectric.buildActivity(EsyaActivity.class, new Intent().putExtra("pdfUrl", dosya.getPath())).setup().get();
		bosalt();
		// With the session closed, the first press only reports the message below; the second
		// press must sign, so the failed attempt has to leave the card ready again.
		e.mAPDUSmartCard.closeSession();
		yaz(e, R.id.txtPassword, PIN);
		bas(e, R.id.btnSign);
		assertEquals("Kart oturumu açık değil. Sertifikalar yükleniyor, tekrar deneyiniz.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		bas(e, R.id.btnSign);
		assertEquals("İmzalama işlemi başarılı.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertArrayEquals(belge, dogrula(Files.readAllBytes(harici("belge.txt.imz").toPath()), belge));
	}
}
