/*
 * Drives the app end to end from system properties. -Dusers sets the server accounts as
 * user:password pairs, -Dpress overrides the default presses, and -Dpin and -Dtel fill the PIN and
 * phone fields of new screens. run snapshots the external and cache folders, starts the app
 * through baslat, makes the call, and then alternates presses with olaylar. olaylar tracks screens
 * on the ekranlar stack and prints toasts, dialogs and the views of the top screen. At the end run
 * prints changed files with signature checks, server requests, accepted signatures and signed
 * operator transactions.
 */
package com.dalnorel.sisohis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.hospital.HospitalServer;

/**
 * The app's start command (left out of the default test run): starts the hospital server stand-in and plugs in the
 * simulated reader, launches MainActivity, makes the one bridge call given in -Dcall as the page would (or starts
 * MobilImzaActivity/EsyaActivity, which nothing in the app starts), presses -Dpress on each screen and prints what
 * the app shows and did. See README "Running the app".
 */
public class AppRun extends UygulamaTestBase {
	/**
	 * Default presses keyed by screen simple name, used when -Dpress is absent. An entry can name
	 * a view id or the text of a list row, such as belge.txt.
	 */
	private static final Map<String, String> BASILACAK = Map.of("ImzaESYA", "btnSign", "ImzaReceteXml", "btnSign",
			"ImzaPdfESYA", "eimza_rb,btnPdfIndir,btnSign", "MobilImzaActivity", "radioMobImzaTurkcell,btnMobImzaImzala",
			"EsyaActivity", "btnSelectFile,belge.txt,btnSign");
	/**
	 * Stack of open screens, with the shown screen on top. main is pushed first and is never
	 * popped, because olaylar pops only while more than one screen remains.
	 */
	private final Deque<Activity> ekranlar = new ArrayDeque<>();
	/**
	 * Counts of the toasts and dialogs already printed. Both lists only grow, so each pass prints
	 * just the new entries.
	 */
	private int toastSayisi, dialogSayisi;

	@Test
	public void run() throws Exception {
		String cagri = System.getProperty("call", "");
		// The call must look like name(args): group 1 is the name and group 2 is the raw argument
		// text.
		Matcher m = Pattern.compile("\\s*(\\w+)\\s*\\((.*)\\)\\s*").matcher(cagri);
		if (!m.matches()) throw new IllegalArgumentException("-Dcall='method(arg, ...)' expected, got: " + cagri);
		server.users.clear();
		// Each pair is split at its first colon, so a password may itself contain colons. Entries
		// without a colon are ignored.
		for (String u : System.getProperty("users", KULLANICI + ":" + SIFRE).split(","))
			if (u.contains(":")) server.users.put(u.substring(0, u.indexOf(':')), u.substring(u.indexOf(':') + 1));
		File ext = Environment.getExternalStorageDirectory();
		Files.write(new File(ext, "belge.txt").toPath(), "Tetkik sonucu: normal".getBytes("UTF-8"));
		// Snapshots taken before the run. At the end they are compared with the folders to list
		// new or changed files.
		Map<String, String> once = dosyalar(ext), onbellekOnce = dosyalar(app.getCacheDir());

		List<String> args = new ArrayList<>();
		// Arguments split at commas, and double quotes keep commas inside one argument, so a,
		// "b,c" gives a and b,c. $server and $pdf become the server's base URL and its rapor.pdf
		// URL.
		Matcher a = Pattern.compile("\\s*(?:\"([^\"]*)\"|([^,]*?))\\s*(?:,|$)").matcher(m.group(2));
		// The pattern can match empty text at the end of the input. The start check stops there,
		// so x, y gives exactly two arguments and () gives none.
		while (a.find() && a.start() < m.group(2).length())
			args.add((a.group(1) != null ? a.group(1) : a.group(2)).replace("$server", server.baseUrl()).replace("$pdf", server.baseUrl() + "rapor.pdf"));
		MyJavaScriptInterface k = baslat();
		yaz("app started: MainActivity, page " + shadowOf(webView(main)).getLastLoadedUrl() + ", bridge myjavainterface registered");
		ekranlar.push(main);
		// A name ending in Activity other than MainActivity logs in and starts that screen, with
		// key=value arguments passed as string extras. Any other name is a bridge method call.
		if (m.group(1).endsWith("Activity") && !m.group(1).equals("MainActivity")) {
			girisYap();
			Intent i = new Intent().setClassName(app, paket(m.group(1)));
			for (String kv : args) if (kv.contains("=")) i.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
			yaz("start " + m.group(1) + " " + args);
			main.startActivity(i);
		} else {
			Method y = null;
			// Methods are matched by name and argument count only, and the last match found wins.
			// All arguments are passed as strings.
			for (Method c : MyJavaScriptInterface.class.getMethods())
				if (c.getName().equals(m.group(1)) && c.getParameterCount() == args.size()) y = c;
			if (y == null) throw new IllegalArgumentException("no bridge method " + m.group(1) + " with " + args.size() + " arguments");
			yaz("bridge call " + m.group(1) + args);
			Object donus = y.invoke(k, args.toArray());
			if (y.getReturnType() != void.class) yaz("  returns: " + donus);
		}
		olaylar();
		// The default list comes from the screen on top after the call. Presses run only while a
		// screen other than main is open.
		for (String tus : System.getProperty("press", BASILACAK.getOrDefault(ekranlar.peek().getClass().getSimpleName(), "")).split(",")) {
			if (tus.isBlank() || ekranlar.size() < 2) continue;
			bas(ekranlar.peek(), tus.trim());
			olaylar();
		}
		// The result is printed only when the bridge returns a non-empty string.
		String recete = k.getImzalananRecete();
		if (!recete.isEmpty()) yaz("bridge getImzalananRecete() returns: " + kisalt(recete, 400));

		yaz("files written:");
		yeniDosyalar("<ext>", ext, once);
		yeniDosyalar("<cache>", app.getCacheDir(), onbellekOnce);
		yaz("server received:");
		for (HospitalServer.Istek r : server.received)
			yaz("  " + r.method + " " + r.path + (r.function == null ? "" : " [" + r.function + "]") + (r.body.length == 0 ? "" : " " + govde(r)));
		for (String[] s : server.imzalar) yaz("server accepted the signature (" + s[0] + "): receteNo " + s[1] + ", takipNo " + s[2]);
		for (Object o : server.operator.imzalananlar().values()) yaz("mobile operator signed transaction " + ((standin.hospital.MobilOperator.Islem) o).apTransId);
	}

	/**
	 * Tries the three subpackages in the listed order and returns the first one that has the
	 * class.
	 */
	private String paket(String ad) {
		for (String p : new String[] {"imzalama", "signexample", "pdf"})
			try {
				return Class.forName("com.dalnorel.sisohis." + p + "." + ad).getName();
			} catch (ClassNotFoundException ignored) {
			}
		throw new IllegalArgumentException("no activity " + ad);
	}

	/** Presses a view by id name, or picks a list row by its text. */
	private void bas(Activity a, String tus) throws Exception {
		// getIdentifier returns 0 for an unknown name. The name is then tried as the text of a row
		// in an id-less list.
		int id = a.getResources().getIdentifier(tus, "id", a.getPackageName());
		View v = id == 0 ? null : a.findViewById(id);
		ListView l = liste(a.findViewById(android.R.id.content));
		if (v != null) {
			yaz("press " + tus);
			v.performClick();
		} else if (l != null) {
			for (int i = 0; i < l.getCount(); i++)
				if (tus.equals(String.valueOf(l.getItemAtPosition(i)))) {
					yaz("choose " + tus);
					l.performItemClick(null, i, i);
				}
		} else {
			yaz("(no " + tus + " on " + a.getClass().getSimpleName() + ")");
		}
		bosalt();
	}

	/**
	 * Depth-first search for a ListView below the root. A list that has an id is passed over, and
	 * its children are not searched.
	 */
	private static ListView liste(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = liste(((ViewGroup) v).getChildAt(i));
				if (l != null && l.getId() == View.NO_ID) return l;
			}
		return null;
	}

	/** Prints what happened since the last look: screens started or finished, toasts, dialogs, and the screen shown. */
	private void olaylar() throws Exception {
		bosalt();
		boolean degisti = true;
		// Loops until a pass finds no started or finished screen, since handling one screen can
		// start or finish another right away.
		while (degisti) {
			degisti = false;
			Activity ust = ekranlar.peek();
			Intent i = shadowOf(ust).getNextStartedActivity();
			if (i != null) {
				degisti = true;
				// An intent without a component is only reported, because it targets another app.
				if (i.getComponent() == null) {
					yaz("opens " + i.getAction() + " " + i.getData() + " (" + i.getType() + ") in another app");
				} else {
					yaz("screen " + i.getComponent().getShortClassName() + " started" + (i.getExtras() == null ? "" : " with " + i.getExtras()));
					@SuppressWarnings("unchecked")
					Activity yeni = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
					ekranlar.push(yeni);
					String pin = System.getProperty("pin", PIN), tel = System.getProperty("tel", "05321234567");
					// doldur fills a field only if the new screen has it, so screens without these
					// fields are left alone.
					doldur(yeni, "txtPassword", pin);
					doldur(yeni, "etMobilimzaCeptel", tel);
					bosalt();
				}
			} else if (ust.isFinishing() && ekranlar.size() > 1) {
				degisti = true;
				ekranlar.pop();
				yaz("screen " + ust.getClass().getSimpleName() + " finished");
				Intent sonuc = shadowOf(ust).getResultIntent();
				if (sonuc != null) {
					yaz("  result " + sonuc.getExtras());
					// The result is delivered to the screen below, with the finished screen's
					// intent as the request, as onActivityResult would receive it.
					shadowOf(ekranlar.peek()).receiveResult(ust.getIntent(), shadowOf(ust).getResultCode(), sonuc);
					bosalt();
				}
			}
			List<Toast> toastlar = shadowOf(app).getShownToasts();
			for (; toastSayisi < toastlar.size(); toastSayisi++)
				yaz("toast: " + ReflectionHelpers.getField(shadowOf(toastlar.get(toastSayisi)), "text"));
			List<Dialog> dialoglar = ShadowDialog.getShownDialogs();
			for (; dialogSayisi < dialoglar.size(); dialogSayisi++) {
				Dialog d = dialoglar.get(dialogSayisi);
				// Progress dialogs are skipped even though they extend AlertDialog.
				if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
					ShadowAlertDialog s = shadowOf((AlertDialog) d);
					yaz("dialog \"" + s.getTitle() + "\": " + kisalt(String.valueOf(s.getMessage()), 300));
				}
			}
		}
		Activity ust = ekranlar.peek();
		// Nothing is listed while main is on top.
		if (ust != main) {
			yaz(ust.getClass().getSimpleName() + " shows:");
			goster(ust.findViewById(android.R.id.content), ust);
		}
	}

	private static void doldur(Activity a, String ad, String deger) {
		int id = a.getResources().getIdentifier(ad, "id", a.getPackageName());
		if (id != 0 && a.findViewById(id) != null) ((TextView) a.findViewById(id)).setText(deger);
	}

	/**
	 * Prints visible views recursively. Lists print with each row's text, and non-button TextViews
	 * print when they have an id name and some text. A hidden view hides its whole subtree.
	 */
	private static void goster(View v, Activity a) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Only positive ids get a resource name, so views without an id stay unnamed.
		String ad = v.getId() > 0 ? a.getResources().getResourceEntryName(v.getId()) : null;
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			List<String> satirlar = new ArrayList<>();
			for (int i = 0; i < l.getCount(); i++) {
				// Row text comes from the adapter's row view when that view is a TextView, and
				// otherwise from String.valueOf of the item.
				View s = l.getAdapter().getView(i, null, l);
				satirlar.add(s instanceof TextView ? ((TextView) s).getText().toString() : String.valueOf(l.getItemAtPosition(i)));
			}
			yaz("  " + (ad == null ? "list" : ad) + ": " + satirlar);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) goster(((ViewGroup) v).getChildAt(i), a);
		} else if (v instanceof TextView && !(v instanceof Button) && ad != null && ((TextView) v).getText().length() > 0) {
			yaz("  " + ad + ": " + kisalt(((TextView) v).getText().toString(), 300));
		}
	}

	private static void yeniDosyalar(String ad, File kok, Map<String, String> once) {
		for (Map.Entry<String, String> f : dosyalar(kok).entrySet())
			if (!f.getValue().equals(once.get(f.getKey())))
				yaz("  " + ad + "/" + f.getKey() + " (" + new File(kok, f.getKey()).length() + " bytes)" + imzaDurumu(new File(kok, f.getKey())));
	}

	private static Map<String, String> dosyalar(File kok) {
		Map<String, String> m = new TreeMap<>();
		File[] ic = kok.listFiles();
		if (ic != null)
			for (File f : ic) {
				// Subfolder entries are keyed by their path relative to kok, and TreeMap keeps the
				// listing sorted.
				if (f.isDirectory()) dosyalar(f).forEach((k, v) -> m.put(f.getName() + "/" + k, v));
				else m.put(f.getName(), f.length() + " bytes, " + f.lastModified());
			}
		return m;
	}

	/** For a signature file: whether it verifies (Bouncy Castle) over the file it was made from. */
	private static String imzaDurumu(File f) {
		String ad = f.getPath();
		// A signature file ends in .imz or contains _imzali. in its path. Its source is the same
		// path without .imz, or with _imzali. replaced by a dot, so rapor_imzali.pdf maps to
		// rapor.pdf.
		if (!ad.endsWith(".imz") && !ad.contains("_imzali.")) return "";
		File kaynak = new File(ad.endsWith(".imz") ? ad.substring(0, ad.length() - 4) : ad.replace("_imzali.", "."));
		try {
			// When the source file does not exist, null is passed in place of its bytes.
			byte[] icerik = dogrula(Files.readAllBytes(f.toPath()), kaynak.exists() ? Files.readAllBytes(kaynak.toPath()) : null);
			return ", CAdES signature verifies over " + icerik.length + " bytes";
		} catch (Throwable t) {
			return ", does not verify as CAdES: " + t;
		}
	}

	private static String govde(HospitalServer.Istek r) {
		// Requests without parsed params print their raw text. Otherwise the params are rejoined
		// as k=v with &, and each value is cut to 60 chars.
		if (r.params.isEmpty()) return kisalt(r.text(), 200);
		StringBuilder sb = new StringBuilder();
		r.params.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(kisalt(v, 60)));
		return sb.toString();
	}

	private static String kisalt(String s, int n) {
		// For example, a 500-char string with n of 300 becomes its first 300 chars followed by
		// …(500 chars).
		return s.length() <= n ? s : s.substring(0, n) + "…(" + s.length() + " chars)";
	}

	private static void yaz(String s) {
		System.out.println(s);
	}
}
