/*
 * Base class for the app's Robolectric tests. Before each test it starts a HospitalServer with one
 * known user, resets static session, activity and signed-XML state and the FileProvider cache, and
 * plugs a simulated USB card reader into the shadow UsbManager. After each test it stops the
 * server and clears those statics again. Subclasses call baslat to start MainActivity and take its
 * JavaScript bridge, and sunucuyaBagla or girisYap to point the settings at the server and log in.
 * They then use ac, bas, bosalt, bitir and bekle to open screens and wait for background work, and
 * dogrula to check the CMS signatures the signing screens write.
 */
package com.dalnorel.sisohis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnorel.android.components.AyarParser;
import com.dalnorel.android.components.SMActivity;
import com.dalnorel.android.components.SMConfig;
import com.dalnorel.android.components.SMDataSet;
import com.dalnorel.android.components.SMSoap;
import com.dalnorel.sisohis.imzalama.ParLogin;
import com.dalnorel.sisohis.imzalama.ParLoginReturn;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.hospital.HospitalServer;

/** The app from its start: hospital server stand-in, the simulated ACS reader plugged in, MainActivity and its bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTestBase {
	/**
	 * KULLANICI and SIFRE are registered with the server in setup and sent by girisYap; PIN is the
	 * value tests type into the screens' password fields.
	 */
	public static final String KULLANICI = "002", SIFRE = "Gizli.123", PIN = "123456";

	/**
	 * A new server is started for each test and stopped in uygulamaKapat.
	 */
	protected HospitalServer server;
	protected Application app;
	/**
	 * Both stay null until a test calls baslat.
	 */
	protected MainActivity main;
	protected MyJavaScriptInterface kopru;
	/**
	 * Saved before the test and put back after it, so a default handler set during one test does
	 * not carry into the next.
	 */
	private Thread.UncaughtExceptionHandler handler;

	@Before
	public void uygulamaHazirla() throws Exception {
		handler = Thread.getDefaultUncaughtExceptionHandler();
		// External storage is reported as mounted, so the files that harici points to can be
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		server = HospitalServer.start();
		server.users.put(KULLANICI, SIFRE);
		// Static state is reset here and again in uygulamaKapat, so a session, an activity list or
		// a signed XML from one test does not reach the next.
		SMSoap.clearSession();
		SMActivity.activities.clear();
		MyJavaScriptInterface.imzalananXml = "";
		// FileProvider keeps each authority's folders for the process; each test has a folder of its own.
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		// The true flag gives the app permission for the device, so no USB permission request
		// comes up.
		shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(okuyucu(), true);
	}

	@After
	public void uygulamaKapat() {
		server.stop();
		SMSoap.clearSession();
		SMActivity.activities.clear();
		SMConfig.context = null;
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	/** An ACS CCID reader as Android lists it once plugged in. */
	static UsbDevice okuyucu() {
		// A single configuration holding one interface of class USB_CLASS_CSCID, the class the
		// reader is listed under.
		UsbConfiguration conf = new UsbConfiguration(1, "CCID", 0x80, 50);
		conf.setInterfaces(new Parcelable[] {new UsbInterface(0, 0, "CCID", UsbConstants.USB_CLASS_CSCID, 0, 0)});
		return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x90CC, 0, 0, 0, "ACS", "ACR38U-CCID", "1.00",
				new UsbConfiguration[] {conf}, "0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					// Returns the same serial the builder was given.
					public String getSerial(String paket) { return "0001"; }
				});
	}

	/** Starts the app as the launcher does (permissions granted when asked for) and takes the bridge its page gets. */
	protected MyJavaScriptInterface baslat() {
		// The permissions are granted before the activity starts, so its request is answered at
		// once and, as MainActivityTest shows, the launch page loads.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Takes the bridge from the shadow WebView under the name the page uses.
		kopru = (MyJavaScriptInterface) shadowOf(webView(main)).getJavascriptInterface("myjavainterface");
		return kopru;
	}

	/** Points the hizmet_sunucusu setting at the stand-in. */
	protected void sunucuyaBagla() {
		// The setting is written with update before loadServer runs, so loadServer sees
		// server.baseUrl().
		SMConfig.context = app;
		AyarParser ayarlar = new AyarParser(app);
		ayarlar.load();
		ayarlar.addAyar("hizmet_sunucusu", "string", server.baseUrl());
		ayarlar.update();
		SMConfig.loadServer();
	}

	/** Points the setting at the stand-in and logs in, as an earlier screen leaves it. */
	protected void girisYap() {
		sunucuyaBagla();
		SMDataSet giris = new SMDataSet(ParLogin.class, "LoginMan.do");
		giris.setValue("uskod", KULLANICI);
		giris.setValue("pwd", SIFRE);
		SMDataSet sonuc = new SMDataSet(ParLoginReturn.class, "");
		giris.setResultDset(sonuc);
		giris.callMethod("doLogin");
		// The test treats a code of "1" in the login result as a successful login.
		assertEquals("1", sonuc.getString("code"));
	}

	public static WebView webView(Activity a) {
		// Assumes the activity set its WebView as the first child of the content view.
		return (WebView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Opens the screen the activity started last, as Android would, and lets it run. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T ac(Activity kaynak, Class<T> tur) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call to ac consumes one
		// started screen.
		Intent i = shadowOf(kaynak).getNextStartedActivity();
		assertEquals(tur.getName(), i.getComponent().getClassName());
		// The activity is built with the started intent so that it receives the extras the caller
		// put in.
		T a = Robolectric.buildActivity(tur, i).setup().get();
		bosalt();
		return a;
	}

	/** Runs the main looper until no AsyncTask is left and nothing new comes. */
	public static void bosalt() throws InterruptedException {
		ThreadPoolExecutor ex = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Gives up after 60 seconds without failing, so a caller's own asserts show what is still
		// undone.
		long son = System.currentTimeMillis() + 60000;
		// Five checks in a row, 20 ms apart, must find the pool with no active task and an empty
		// queue, and any busy check resets the count. For example, busy, idle, idle, busy leaves
		// the count at 0, and five idle checks after that end the loop about 100 ms later.
		for (int sakin = 0; sakin < 5 && System.currentTimeMillis() < son; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			sakin = ex.getActiveCount() == 0 && ex.getQueue().isEmpty() ? sakin + 1 : 0;
		}
	}

	/** Waits for the task's result and lets the main looper deliver it. */
	protected static <T> T bitir(AsyncTask<?, ?, T> task) throws Exception {
		// Throws a TimeoutException after 15 seconds; idling the looper then runs the result
		// callback on the main thread.
		T t = task.get(15, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	protected static void bas(Activity a, int id) throws InterruptedException {
		a.findViewById(id).performClick();
		// Waits so the click's background work and its callbacks have finished before the caller
		// asserts.
		bosalt();
	}

	protected static void yaz(Activity a, int id, String metin) {
		((TextView) a.findViewById(id)).setText(metin);
	}

	protected static String metin(Activity a, int id) {
		// Throws a ClassCastException if the view is not a TextView.
		View v = a.findViewById(id);
		return ((TextView) v).getText().toString();
	}

	protected static File harici(String yol) {
		return new File(Environment.getExternalStorageDirectory(), yol);
	}

	protected static File onbellek(String yol) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), yol);
	}

	/** Checks every signer of a CAdES signature (Bouncy Castle) and returns the content it signs. */
	public static byte[] dogrula(byte[] der, byte[] ayrikIcerik) throws Exception {
		CMSSignedData sd = new CMSSignedData(der);
		// A detached signature carries no content of its own, so it is parsed again with
		// ayrikIcerik as the signed content.
		if (sd.getSignedContent() == null) sd = new CMSSignedData(new CMSProcessableByteArray(ayrikIcerik), der);
		// A signature with no signer fails here.
		assertTrue(sd.getSignerInfos().size() > 0);
		for (SignerInformation si : sd.getSignerInfos().getSigners()) {
			// Each signer's certificate is taken from the certificates embedded in the signature,
			// matched by signer id; next() throws if none matches.
			X509CertificateHolder c = (X509CertificateHolder) sd.getCertificates().getMatches(si.getSID()).iterator().next();
			assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(c)));
		}
		// Returns the embedded content for an attached signature, or ayrikIcerik for a detached
		// one.
		return (byte[]) sd.getSignedContent().getContent();
	}

	protected static void bekle(BooleanSupplier kosul) throws InterruptedException {
		long son = System.currentTimeMillis() + 30000;
		// Polls every 20 ms and runs the main looper between checks, for at most 30 seconds.
		while (!kosul.getAsBoolean() && System.currentTimeMillis() < son) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails the test if the condition is still false when time runs out.
		assertTrue(kosul.getAsBoolean());
	}
}
