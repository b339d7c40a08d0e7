/*
 * Robolectric tests for SMSorgu, which sends an SMDataSet to the HospitalServer held in server and
 * fills a result set. They cover login, record operations, XML calls and an expired session.
 * calistir builds an SMSorgu with an empty SorguResult, executes it with the given operation words
 * and returns what bitir yields. giris sends a login built on ParLogin. Each test opens a fresh
 * Ekran after sunucuyaBagla and prepares server records or sessions before making its calls.
 */
package com.dalnorel.android.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalnorel.sisohis.UygulamaTestBase;
import com.dalnorel.sisohis.imzalama.ParLogin;

import standin.hospital.HospitalServer;

public class SMSorguTest extends UygulamaTestBase {
	/**
	 * Empty SMActivity subclass that serves as the host screen here. HelpersTest uses it too.
	 */
	public static class Ekran extends SMActivity {}

	public static class Hasta {
		public String id;
		public String ad;
		public String sehir;
	}

	private Activity ekran;

	@Before
	public void ekranAc() {
		sunucuyaBagla();
		ekran = Robolectric.buildActivity(Ekran.class).setup().get();
	}

	/**
	 * islem goes straight to execute: the operation first, then any method name and body.
	 */
	private SMDataSet calistir(SMDataSet ds, SMDataSet sonuc, String... islem) throws Exception {
		SMSorgu sorgu = new SMSorgu(ekran, ds, sonuc, new SorguResult() {
			public void onBeforeExecution(Activity activity, SMDataSet resultSet) {}
			public void onResultExecution(SMDataSet resultSet) {}
		});
		sorgu.execute(islem);
		return bitir(sorgu);
	}

	private SMDataSet giris(String pwd) throws Exception {
		SMDataSet ds = new SMDataSet(ParLogin.class, "LoginMan.do");
		ds.setValue("uskod", "002");
		ds.setValue("pwd", pwd);
		return calistir(ds, new SMDataSet(ParLoginReturn.class, "LoginMan.do"), "callMethod", "doLogin");
	}

	@Test
	public void loginWithWrongThenRightPasswordKeepsTheSessionCookie() throws Exception {
		// A wrong password still yields a session id, and the later successful login must reuse it
		// as its cookie.
		SMDataSet yanlis = giris("yanlis");
		assertEquals(-1, (int) yanlis.getInteger("code"));
		assertEquals("Kullanıcı kodu veya şifre hatalı", yanlis.getString("msg"));
		String oturum = SMSoap.getJsesionId();
		assertFalse(oturum.isEmpty());

		assertEquals(1, (int) giris("Gizli.123").getInteger("code"));
		assertEquals(oturum, server.last("doLogin").cookie);
		// The login body is form-encoded from the dataset's fields, uskod first and then pwd.
		assertEquals("uskod=002&pwd=Gizli.123", server.last("doLogin").text());

		// A second login on the same session is refused with the server's OTURUM_ACIK message.
		SMDataSet tekrar = giris("Gizli.123");
		assertEquals(-1, (int) tekrar.getInteger("code"));
		assertEquals(HospitalServer.OTURUM_ACIK, tekrar.getString("msg"));
	}

	/**
	 * LinkedHashMap keeps the order id, ad, sehir, matching the form the record is compared in
	 * after post.
	 */
	private static Map<String, String> kayit(String id, String ad, String sehir) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("ad", ad);
		m.put("sehir", sehir);
		return m;
	}

	@Test
	public void locateAppendPostDeleteWorkOnTheServersRecords() throws Exception {
		girisYap();
		List<Map<String, String>> kayitlar = server.records("HastaWS.do");
		kayitlar.add(kayit("1", "Ali", "Ankara"));
		kayitlar.add(kayit("2", "Ayşe", "İzmir"));
		SMDataSet ds = new SMDataSet(Hasta.class, "HastaWS.do");
		SMDataSet sonuc = new SMDataSet(Hasta.class, "HastaWS.do");

		// Only sehir is set, so locate sends a single field and matches one of the two records.
		ds.setValue("sehir", "İzmir");
		calistir(ds, sonuc, "locate");
		assertEquals(1, (int) sonuc.getRecordCount());
		assertEquals("Ayşe", sonuc.getString("ad"));
		// The request body must hold only the field that was set, inside a REC with status a.
		assertEquals("<ROOT><DEFAULT><RECORDS><REC status=\"a\"><sehir>İzmir</sehir></REC></RECORDS></DEFAULT></ROOT>", server.last("locate").text());

		calistir(ds, sonuc, "append");
		// append is expected to hand out the next id, 3, after the two existing records.
		assertEquals("3", sonuc.getString("id"));

		ds.setValue("id", "3");
		ds.setValue("ad", "Veli");
		ds.setValue("sehir", "Bursa");
		calistir(ds, sonuc, "post");
		assertEquals(kayit("3", "Veli", "Bursa"), kayitlar.get(2));
		assertEquals("Veli", sonuc.getString("ad"));

		// ds is reset and given only id 1 before delete. Afterwards two records remain, with id 2
		// first.
		ds.reset();
		ds.setValue("id", "1");
		calistir(ds, sonuc, "delete");
		assertEquals(2, (int) sonuc.getRecordCount());
		assertEquals("2", kayitlar.get(0).get("id"));
		assertEquals(2, kayitlar.size());
	}

	@Test
	public void callMethodWithAnXmlBodyAnswersMatchesOrAFault() throws Exception {
		girisYap();
		server.records("HastaWS.do").add(kayit("1", "Ali", "Ankara"));
		server.records("HastaWS.do").add(kayit("2", "Can", "Ankara"));
		SMDataSet sonuc = new SMDataSet(Hasta.class, "HastaWS.do");
		String xml = "<ROOT><REC><sehir>Ankara</sehir></REC></ROOT>";

		// The spaces before the body and the newline after it are expected to be trimmed before
		// sending.
		calistir(new SMDataSet(Hasta.class, "HastaWS.do"), sonuc, "callMetodXml", "ara", "  " + xml + "\n");
		assertEquals(xml, server.last("ara").text());
		assertEquals(2, (int) sonuc.getRecordCount());
		assertEquals("Can", sonuc.getElement(1).getString("ad"));

		calistir(new SMDataSet(Hasta.class, "HastaWS.do"), sonuc, "callMetodXml", "ara", "<ROOT><REC><sehir>Van</sehir></REC></ROOT>");
		assertEquals(0, (int) sonuc.getRecordCount());
		// No match gives an empty result and the toast Kayıt bulunamadı.
		assertEquals("Kayıt bulunamadı", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callAfterTheSessionIsGoneShowsSessionOutAndRestarts() throws Exception {
		// A launcher entry for the package is registered, resolving to Ekran, so the restart after
		// logout has a screen to start.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ekran.getPackageName());
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = ekran.getPackageName();
		ri.activityInfo.name = Ekran.class.getName();
		shadowOf(ekran.getPackageManager()).addResolveInfoForIntent(launcher, ri);
		girisYap();
		// Sessions are expired on the server after login, so the next call meets a lost session.
		server.expireSessions();

		SMDataSet sonuc = calistir(new SMDataSet(SMSorguTest.Hasta.class, "HastaWS.do"), new SMDataSet(Hasta.class, "HastaWS.do"), "locate");
		assertEquals("9997", sonuc.getHata().getCode());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Sistemden Logout Olundu.", shadowOf(dialog).getMessage().toString());

		// Confirming the dialog is expected to clear the session id and start the launcher screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", SMSoap.getJsesionId());
		assertEquals(Ekran.class.getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
	}
}
