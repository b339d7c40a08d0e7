/*
 * Logs in with girisYap and runs MobilImzaActivity directly, with DE_KEY 501 and EK_KEY 7 as
 * extras. The test checks both steps of a mobile signature: the operator records a signing whose
 * fingerprint the screen shows, and the mobilImzala call that follows carries 501 as ebysid and
 * the operator's apTransId.
 */
package com.dalnorel.sisohis.imzalama;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalnorel.sisohis.R;
import com.dalnorel.sisohis.UygulamaTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.hospital.MobilOperator;

public class MobilImzaActivityTest extends UygulamaTestBase {
	@Test
	public void runsItsTwoMobileSignatureSteps() throws Exception {
		girisYap();
		MobilImzaActivity e = Robolectric.buildActivity(MobilImzaActivity.class,
				new Intent(app, MobilImzaActivity.class).putExtra("DE_KEY", "501").putExtra("EK_KEY", "7")).setup().get();
		bas(e, R.id.radioMobImzaTurkcell);
		yaz(e, R.id.etMobilimzaCeptel, "05321234567");
		bas(e, R.id.btnMobImzaImzala);

		MobilOperator.Islem islem = server.operator.imzalananlar().values().iterator().next();
		// "1" is the operator code sent for the selected radio button.
		assertEquals("1", islem.operator);
		assertEquals(islem.parmakIzi, metin(e, R.id.etmobilParmakizi));
		assertEquals("501", server.last("mobilImzala").params.get("ebysid"));
		assertEquals("24", server.last("mobilImzala").params.get("it_key"));
		// The second step must use the transaction id the operator gave in the first.
		assertEquals(islem.apTransId, server.last("mobilImzala").params.get("apTransId"));
		assertEquals("İmzalama İşlemi Başarıalı", ShadowToast.getTextOfLatestToast());
	}
}
