// Stand-in for the mobile signature operator behind belgeIslemWS.do/mobilImzala: it opens a signing transaction for a
// phone, hands out the fingerprint shown on the phone, and answers whether the phone's owner approved it.
package standin.hospital;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MobilOperator {
	public static class Islem {
		public final String apTransId, telefon, operator, parmakIzi;
		Islem(String apTransId, String telefon, String operator, String parmakIzi) {
			this.apTransId = apTransId; this.telefon = telefon; this.operator = operator; this.parmakIzi = parmakIzi;
		}
	}

	/** What the phone's owner answers to the next request; the run may set it to false. */
	public volatile boolean onayla = true;
	private final Map<String, Islem> islemler = new ConcurrentHashMap<>();
	private final Map<String, Islem> imzalananlar = new ConcurrentHashMap<>();
	private final AtomicLong sayac = new AtomicLong(1000);

	/** Opens a transaction, or returns null for an unknown operator (1, 2, 3) or a malformed phone number. */
	public Islem baslat(String telefon, String operator, String belge) {
		if (telefon == null || !telefon.matches("0?5\\d{9}") || operator == null || !operator.matches("[123]")) return null;
		String id = "AP" + sayac.incrementAndGet();
		Islem islem = new Islem(id, telefon, operator, parmakIzi(id + "|" + telefon + "|" + belge));
		islemler.put(id, islem);
		return islem;
	}

	/** 0 signed, 1 no such transaction, 2 rejected on the phone. */
	public int imzala(String apTransId) {
		Islem islem = islemler.remove(apTransId == null ? "" : apTransId);
		if (islem == null) return 1;
		if (!onayla) return 2;
		imzalananlar.put(islem.apTransId, islem);
		return 0;
	}

	public Map<String, Islem> imzalananlar() {
		return imzalananlar;
	}

	static String parmakIzi(String veri) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(veri.getBytes("UTF-8"));
			return String.format("%02X%02X%02X", d[0], d[1], d[2]);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
