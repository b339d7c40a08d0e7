/*
 * Tests the ImzaESYA signing screen opened through the bridge's imzalogin, which fetches the
 * content to sign from HospitalServer, signs it with the PIN, writes it to external storage and
 * sends it back. ekran starts the app, calls imzalogin, opens the screen MainActivity started and
 * waits until the file path field is filled. Tests then cover a correct PIN, a wrong PIN and the
 * licence button.
 */
package com.dalnorel.sisohis.imzalama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.dalnorel.sisohis.R;
import com.dalnorel.sisohis.UygulamaTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bouncycastle.cms.CMSSignedData;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.hospital.HospitalServer;

import tr.gov.norverix.uekae.esya.api.common.lcns.LV;

public class ImzaESYATest extends UygulamaTestBase {
	private ImzaESYA ekran() throws Exception {
		// The "4711" passed here is the kod1 that the content request is checked for below.
		baslat().imzalogin(SIFRE, KULLANICI, "4711", server.baseUrl(), "", "", "");
		ImzaESYA e = ac(main, ImzaESYA.class);
		// The layout may not be set yet when the screen opens, so the view is checked for null
		// before its text is read.
		bekle(() -> e.findViewById(R.id.tvFilePath) != null && !metin(e, R.id.tvFilePath).isEmpty());
		return e;
	}

	@Test
	public void imzaloginSignsThePrescriptionWithThePinAndShowsItsNumbers() throws Exception {
		ImzaESYA e = ekran();
		assertEquals(server.receteXml, metin(e, R.id.imzalanacakXmlTextView));
		// One certificate is listed, from the simulated reader.
		assertEquals(1, ((ListView) e.findViewById(R.id.lstCert)).getAdapter().getCount());
		// The content request carries the kod1 given to imzalogin and the kod2 the server answers
		// with.
		assertTrue(server.last("receteimzalanacakicerikgetir").text().startsWith("kod1=4711&kod2=10000000146&"));

		yaz(e, R.id.txtPassword, PIN);
		bas(e, R.id.btnSign);

		// Each entry in server.imzalar is the method name followed by the two numbers shown in the
		// toast.
		String[] imza = server.imzalar.get(0);
		assertEquals("receteimzaliicerikisle", imza[0]);
		assertEquals("receteNO: " + imza[1] + "  takipNO: " + imza[2], ShadowToast.getTextOfLatestToast());
		assertEquals("İmzalama işlemi başarılı.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.last("receteimzaliicerikisle").text().startsWith("kod1=4711&"));
		// The request must not carry the PIN as kod3.
		assertFalse(server.last("receteimzaliicerikisle").text().contains("kod3=" + PIN));
		byte[] sig = Files.readAllBytes(harici("sisohis/eimza_test_imzali.xml").toPath());
		// The same signature bytes are written to both files.
		assertArrayEquals(sig, Files.readAllBytes(harici("sisohis/eimza_test.xml.imz").toPath()));
		// Null detached content means the signature must embed the XML it signs.
		assertArrayEquals(server.receteXml.getBytes(StandardCharsets.UTF_8), dogrula(sig, null));
		// Checks the digest algorithm OID recorded for the first signer.
		assertEquals("2.16.840.1.101.3.4.2.1", new CMSSignedData(sig).getSignerInfos().iterator().next().getDigestAlgOID());
	}

	@Test
	public void aWrongPinIsRefusedAndNothingIsSent() throws Exception {
		ImzaESYA e = ekran();
		yaz(e, R.id.txtPassword, "000000");
		bas(e, R.id.btnSign);

		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hata", shadowOf(d).getTitle().toString());
		// A wrong PIN stops the flow before any upload to the server.
		assertNull(server.last("receteimzaliicerikisle"));
		assertTrue(server.imzalar.isEmpty());
	}

	@Test
	public void theLicenceButtonFetchesTheLicenceAndItsKeyFromTheServer() throws Exception {
		ImzaESYA e = ekran();
		bas(e, R.id.btnKart);

		// The licence is fetched with the same method name, but from eimzala.do.
		assertTrue(server.last("receteimzalanacakicerikgetir").path.endsWith("/eimzala.do"));
		// The licence password and bytes are read back from the LV singleton through reflection.
		assertEquals("YER-TUTUCU", ReflectionHelpers.getField(LV.getInstance(), "mPassword"));
		assertArrayEquals(HospitalServer.LISANS.getBytes("UTF-8"), (byte[]) ReflectionHelpers.getField(LV.getInstance(), "mLicense"));
	}
}
