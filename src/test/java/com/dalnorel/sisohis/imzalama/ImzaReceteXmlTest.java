/*
 * Checks the bridge's imzaEsya in its one-argument and two-argument forms. Each form opens
 * ImzaReceteXml with the page's XML, which is signed with the PIN. The result is handed back once
 * through getImzalananRecete as JSON holding a Base64 CMS signature that embeds the XML.
 */
package com.dalnorel.sisohis.imzalama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnorel.sisohis.MyJavaScriptInterface;
import com.dalnorel.sisohis.R;
import com.dalnorel.sisohis.UygulamaTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.cms.CMSSignedData;
import org.json.JSONObject;
import org.junit.Test;

public class ImzaReceteXmlTest extends UygulamaTestBase {
	private JSONObject imzala(MyJavaScriptInterface k, String xml) throws Exception {
		ImzaReceteXml e = ac(main, ImzaReceteXml.class);
		assertEquals(xml, metin(e, R.id.imzalanacakXmlTextView));
		yaz(e, R.id.txtPassword, PIN);
		bas(e, R.id.btnSign);
		// A successful signing closes the screen.
		assertTrue(e.isFinishing());
		JSONObject j = new JSONObject(k.getImzalananRecete());
		// A second read returns an empty string, so the result is given out only once.
		assertEquals("", k.getImzalananRecete());
		byte[] imza = Base64.getDecoder().decode(j.getString("imzalananXml"));
		assertArrayEquals(xml.getBytes(StandardCharsets.UTF_8), dogrula(imza, null));
		assertEquals("2.16.840.1.101.3.4.2.1", new CMSSignedData(imza).getSignerInfos().iterator().next().getDigestAlgOID());
		return j;
	}

	@Test
	public void imzaEsyaInBothFormsSignsThePagesXmlAndGetImzalananReceteGivesItOnce() throws Exception {
		MyJavaScriptInterface k = baslat();
		k.imzaEsya("<recete><no>1</no></recete>");
		// The one-argument form leaves imzaS empty.
		assertEquals("", imzala(k, "<recete><no>1</no></recete>").getString("imzaS"));

		k.imzaEsya("<recete><no>2</no><ilac>Parol</ilac></recete>", "Deneme Kullanici");
		// The two-argument form adds the identity number as kimlikNO.
		assertEquals("10000000146", imzala(k, "<recete><no>2</no><ilac>Parol</ilac></recete>").getString("kimlikNO"));
	}
}
