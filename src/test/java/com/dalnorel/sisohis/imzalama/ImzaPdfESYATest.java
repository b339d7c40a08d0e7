/*
 * Tests ImzaPdfESYA, which the bridge's imzaloginPdf opens with a report URL and an id. The card
 * branch downloads the PDF into the cache under that id, opens it in a viewer and signs it with
 * the PIN. The mobile branch runs a signing through HospitalServer's MobilOperator. A third test
 * checks that a wrong password ends in a logout dialog that closes the screen, and that a second
 * imzaloginPdf with the right password then signs on its first try.
 */
package com.dalnorel.sisohis.imzalama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.dalnorel.sisohis.R;
import com.dalnorel.sisohis.UygulamaTestBase;

import java.nio.file.Files;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.hospital.MobilOperator;

public class ImzaPdfESYATest extends UygulamaTestBase {
	private ImzaPdfESYA ekran(String raporId) throws Exception {
		// The id names the cache files: "77" gives sisohis_eimza/77.pdf, 77_imzali.pdf and
		// 77.pdf.imz.
		baslat().imzaloginPdf(SIFRE, KULLANICI, server.baseUrl(), server.baseUrl() + "rapor.pdf", raporId);
		return ac(main, ImzaPdfESYA.class);
	}

	@Test
	public void imzaloginPdfDownloadsTheReportAndSignsItByCard() throws Exception {
		ImzaPdfESYA e = ekran("77");
		// The card branch is chosen before the download.
		bas(e, R.id.eimza_rb);
		bas(e, R.id.btnPdfIndir);
		byte[] pdf = Files.readAllBytes(onbellek("sisohis_eimza/77.pdf").toPath());
		assertArrayEquals(server.files.get("rapor.pdf"), pdf);
		bas(e, R.id.btnPdfaAc);
		// The open button starts an activity for the PDF type.
		assertEquals("application/pdf", shadowOf(e).getNextStartedActivity().getType());

		yaz(e, R.id.txtPassword, PIN);
		bas(e, R.id.btnSign);
		String[] imza = server.imzalar.get(0);
		assertEquals("imzaliicerikisle", imza[0]);
		// The fourth field in the upload record is the identity number.
		assertEquals("10000000146", imza[3]);
		assertEquals("receteNO: " + imza[1] + "  takipNO: " + imza[2], ShadowToast.getTextOfLatestToast());
		byte[] sig = Files.readAllBytes(onbellek("sisohis_eimza/77_imzali.pdf").toPath());
		assertArrayEquals(sig, Files.readAllBytes(onbellek("sisohis_eimza/77.pdf.imz").toPath()));
		// The PDF is passed as detached content, and the signature must cover exactly the
		// downloaded bytes.
		assertArrayEquals(pdf, dogrula(sig, pdf));
	}

	@Test
	public void itsMobileBranchRunsBothMobileSignatureSteps() throws Exception {
		ImzaPdfESYA e = ekran("78");
		bas(e, R.id.mobil_imza_rb);
		bas(e, R.id.radioMobImzaVodafone);
		yaz(e, R.id.etMobilimzaCeptel, "05321234567");
		bas(e, R.id.btnMobImzaImzala);

		MobilOperator.Islem islem = server.operator.imzalananlar().values().iterator().next();
		// The operator code recorded is "3", the one the selected radio button sends.
		assertEquals("3", islem.operator);
		assertEquals("05321234567", islem.telefon);
		// The fingerprint the screen shows must match the one the operator recorded.
		assertEquals(islem.parmakIzi, metin(e, R.id.etmobilParmakizi));
		assertEquals("İmzalama İşlemi Başaralı", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoginAfterASessionOutGoesThroughAtTheFirstTry() throws Exception {
		// The wrong password given here makes the signing end in a logout dialog.
		baslat().imzaloginPdf("yanlis", KULLANICI, server.baseUrl(), server.baseUrl() + "rapor.pdf", "79");
		ImzaPdfESYA e = ac(main, ImzaPdfESYA.class);
		bas(e, R.id.mobil_imza_rb);
		yaz(e, R.id.etMobilimzaCeptel, "05321234567");
		bas(e, R.id.btnMobImzaImzala);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sistemden Logout Olundu.", shadowOf(d).getMessage());
		// Confirming the dialog closes the signing screen.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		bosalt();
		assertTrue(e.isFinishing());

		// The same bridge is used again, because MainActivity is still open; ac then picks up the
		// newly started screen.
		kopru.imzaloginPdf(SIFRE, KULLANICI, server.baseUrl(), server.baseUrl() + "rapor.pdf", "79");
		e = ac(main, ImzaPdfESYA.class);
		bas(e, R.id.mobil_imza_rb);
		bas(e, R.id.radioMobImzaVodafone);
		yaz(e, R.id.etMobilimzaCeptel, "05321234567");
		bas(e, R.id.btnMobImzaImzala);
		assertEquals("İmzalama İşlemi Başaralı", ShadowToast.getTextOfLatestToast());
	}
}
