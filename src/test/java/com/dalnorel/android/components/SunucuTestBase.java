package com.dalnorel.android.components;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.hospital.HospitalServer;

/** Starts the hospital server stand-in and points the hizmet_sunucusu setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SunucuTestBase {
	public static class Ekran extends SMActivity {}

	public static class Giris {
		public String uskod;
		public String pwd;
	}

	protected HospitalServer server;
	private Thread.UncaughtExceptionHandler handler;

	@Before
	public void sunucuyuBaslat() throws Exception {
		handler = Thread.getDefaultUncaughtExceptionHandler();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = HospitalServer.start();
		server.users.put("002", "Gizli.123");
		SMSoap.clearSession();
		SMConfig.context = RuntimeEnvironment.getApplication();
		AyarParser ayarlar = new AyarParser(SMConfig.context);
		ayarlar.load();
		ayarlar.addAyar("hizmet_sunucusu", "string", server.baseUrl());
		ayarlar.update();
		SMConfig.loadServer();
	}

	@After
	public void sunucuyuDurdur() {
		server.stop();
		SMSoap.clearSession();
		SMActivity.activities.clear();
		SMConfig.context = null;
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	/** Logs in directly, as the screens do before their calls. */
	protected void girisYap() {
		SMDataSet giris = new SMDataSet(Giris.class, "LoginMan.do");
		giris.setValue("uskod", "002");
		giris.setValue("pwd", "Gizli.123");
		SMDataSet sonuc = new SMDataSet(ParLoginReturn.class, "LoginMan.do");
		giris.setResultDset(sonuc);
		giris.callMethod("doLogin");
		assertTrue(sonuc.getInteger("code") == 1);
	}

	protected static <T> T bitir(AsyncTask<?, ?, T> task) throws Exception {
		T t = task.get(15, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	protected static void bekle(BooleanSupplier kosul) throws InterruptedException {
		long son = System.currentTimeMillis() + 15000;
		while (!kosul.getAsBoolean() && System.currentTimeMillis() < son) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(kosul.getAsBoolean());
	}
}
