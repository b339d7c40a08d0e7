// Stand-in for the hospital server the app talks to (LoginMan.do, EimzaIslemleriWS.do, eimzala.do, belgeIslemWS.do,
// record actions, file downloads, image upload, institution list): a loopback HTTP server that does the work itself.
package standin.hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HospitalServer {
	/** One request as it arrived. */
	public static class Istek {
		public final String method, path, query, function, cookie;
		public final byte[] body;
		public final Map<String, String> params;
		Istek(String method, String path, String query, String function, String cookie, byte[] body, Map<String, String> params) {
			this.method = method; this.path = path; this.query = query; this.function = function; this.cookie = cookie;
			this.body = body; this.params = params;
		}
		public String text() { return new String(body, StandardCharsets.UTF_8); }
	}

	public static final String OTURUM_ACIK = "Bu tarayıcı ile zaten login olunmuş";
	/** The licence eimzala.do hands out: a placeholder that grants nothing. */
	public static final String LISANS = "<lisans><urun/><gecerlilik/></lisans>";
	private static final String CTX = "/app/";

	public final List<Istek> received = new CopyOnWriteArrayList<>();
	public final Map<String, String> users = new ConcurrentHashMap<>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
	public final List<String[]> kurumlar = new CopyOnWriteArrayList<>();
	public final MobilOperator operator = new MobilOperator();
	/** The prescription handed out for signing. */
	public volatile String receteXml = "<recete><receteNo/><hasta>Ayşe Yılmaz</hasta><ilac barkod=\"8699536090115\">Parol 500 mg</ilac><doz>2x1</doz></recete>";
	/** Accepted signatures (function, receteNo, takipNo, kod5), last first. */
	public final List<String[]> imzalar = new CopyOnWriteArrayList<>();
	/** Session id → user ("" until login). */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final AtomicInteger sayac = new AtomicInteger(100);
	private final HttpServer http;

	private HospitalServer(HttpServer http) {
		this.http = http;
		files.put("rapor.pdf", pdf("Tetkik raporu"));
		files.put("resim.png", png(64, 48));
	}

	/** Starts on a free loopback port. */
	public static HospitalServer start() throws IOException {
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		HospitalServer s = new HospitalServer(h);
		h.createContext("/", s::handle);
		h.setExecutor(Executors.newCachedThreadPool());
		h.start();
		s.kurumlar.add(new String[] {"1001", "YER-TUTUCU", s.baseUrl(), s.baseUrl() + "pacs/", "Ankara"});
		return s;
	}

	public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + CTX; }

	public void stop() { http.stop(0); }

	/** Ends every session, as a server restart or timeout would. */
	public void expireSessions() { sessions.clear(); }

	public List<Map<String, String>> records(String action) {
		return records.computeIfAbsent(action, a -> new CopyOnWriteArrayList<>());
	}

	public Istek last(String function) {
		for (int i = received.size() - 1; i >= 0; i--) if (Objects.equals(function, received.get(i).function)) return received.get(i);
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath(), name = path.startsWith(CTX) ? path.substring(CTX.length()) : path;
			String fn = ex.getRequestHeaders().getFirst("czmfunction"), cookie = ex.getRequestHeaders().getFirst("Cookie");
			String text = new String(body, StandardCharsets.UTF_8);
			Map<String, String> params = text.startsWith("<") ? Collections.emptyMap() : params(text);
			received.add(new Istek(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), fn, cookie, body, params));
			if (ex.getRequestMethod().equals("GET")) {
				byte[] f = name.isEmpty() ? "<html><body>Hastane sunucusu</body></html>".getBytes(StandardCharsets.UTF_8) : files.get(name);
				send(ex, f == null ? 404 : 200, tip(name), f == null ? new byte[0] : f);
				return;
			}
			if (text.contains("iphonekurumgetir")) { kurumListesi(ex, text); return; }
			String sid = session(cookie);
			if (sid == null) {
				byte[] b = new byte[16];
				random.nextBytes(b);
				sid = String.format("%032X", new java.math.BigInteger(1, b));
				sessions.put(sid, "");
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/app; HttpOnly");
			}
			if (name.equals("LoginMan.do")) { send(ex, login(sid, params)); return; }
			if (sessions.get(sid).isEmpty()) { send(ex, fault("9997", "Oturum sonlanmış. Tekrar giriş yapınız.")); return; }
			if (name.equals("EimzaIslemleriWS.do")) send(ex, eimza(fn, text, params));
			else if (name.equals("eimzala.do")) send(ex, root("<REC><lisanskey>YER-TUTUCU</lisanskey><lisansxml><![CDATA[" + LISANS + "]]></lisansxml></REC>"));
			else if (name.equals("belgeIslemWS.do") && "mobilImzala".equals(fn)) send(ex, mobilImza(params));
			else if (name.startsWith("resimYukle")) resimYukle(ex, body);
			else if (name.endsWith(".do")) send(ex, kayit(name, fn, text, params));
			else send(ex, 404, "text/plain", new byte[0]);
		} catch (Exception e) {
			send(ex, fault(null, "Sunucu hatası: " + e));
		} finally {
			ex.close();
		}
	}

	private String session(String cookie) {
		if (cookie == null) return null;
		for (String c : cookie.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) return kv[1];
		}
		return null;
	}

	private String login(String sid, Map<String, String> p) {
		String u = p.get("uskod"), pwd = p.get("pwd");
		if (u == null || u.isEmpty() || pwd == null || pwd.isEmpty()) return root(rec("code", "0", "msg", "Kullanıcı kodu ve şifre gerekli"));
		if (u.equals(sessions.get(sid))) return root(rec("code", "-1", "msg", OTURUM_ACIK));
		if (!pwd.equals(users.get(u))) return root(rec("code", "-1", "msg", "Kullanıcı kodu veya şifre hatalı"));
		sessions.put(sid, u);
		return root(rec("code", "1", "msg", "Giriş başarılı", "ver", "1.8.4"));
	}

	private String eimza(String fn, String text, Map<String, String> p) {
		if ("receteimzalanacakicerikgetir".equals(fn)) return root(rec("imzalanacakicerik", b64(receteXml)));
		if (!"receteimzaliicerikisle".equals(fn) && !"imzaliicerikisle".equals(fn)) return fault(null, "Bilinmeyen işlem: " + fn);
		// kod4 carries Base64 text that may hold '=' and stray separators: anchor on "&kod5=".
		int a = text.indexOf("kod4="), b = text.indexOf("&kod5=", a);
		if (a < 0) return fault(null, "İmza gönderilmedi");
		String imza = text.substring(a + 5, b < 0 ? text.length() : b);
		Collection<byte[]> belgeler = fn.startsWith("recete") ? List.of(receteXml.getBytes(StandardCharsets.UTF_8)) : files.values();
		byte[] icerik;
		try {
			icerik = dogrula(Base64.getMimeDecoder().decode(imza.trim()), belgeler);
		} catch (Exception e) {
			return fault(null, "İmza doğrulanamadı: " + e.getMessage());
		}
		if (belgeler.stream().noneMatch(f -> Arrays.equals(f, icerik))) return fault(null, "İmzalanan içerik sunucudaki belgeyle uyuşmuyor");
		String no = String.valueOf(sayac.incrementAndGet()), receteNo = "2K" + no, takipNo = "T" + no;
		imzalar.add(0, new String[] {fn, receteNo, takipNo, p.get("kod5")});
		return root(rec("receteNo", receteNo, "takipNo", takipNo));
	}

	/** Verifies every signer of the CMS signature and returns the signed content (detached: the document it verifies against). */
	static byte[] dogrula(byte[] der, Collection<byte[]> belgeler) throws Exception {
		CMSSignedData sd = new CMSSignedData(der);
		if (sd.getSignedContent() != null) return dogrula(sd);
		Exception hata = new IllegalArgumentException("imzalı içerik yok");
		for (byte[] belge : belgeler) {
			try {
				return dogrula(new CMSSignedData(new CMSProcessableByteArray(belge), der));
			} catch (Exception e) {
				hata = e;
			}
		}
		throw hata;
	}

	private static byte[] dogrula(CMSSignedData sd) throws Exception {
		if (sd.getSignerInfos().size() == 0) throw new IllegalArgumentException("imzacı yok");
		for (SignerInformation si : sd.getSignerInfos().getSigners()) {
			@SuppressWarnings("unchecked")
			Collection<X509CertificateHolder> c = sd.getCertificates().getMatches(si.getSID());
			if (c.isEmpty()) throw new IllegalArgumentException("imzacı sertifikası yok");
			if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(new BouncyCastleProvider()).build(c.iterator().next())))
				throw new IllegalArgumentException("imza geçersiz");
		}
		return (byte[]) sd.getSignedContent().getContent();
	}

	private String mobilImza(Map<String, String> p) {
		String id = p.getOrDefault("apTransId", "");
		if (id.isEmpty()) {
			MobilOperator.Islem i = operator.baslat(p.get("telefon"), p.get("operator"), p.get("raporid") + "|" + p.get("ebysid"));
			if (i == null) return root(rec("CODE", "1", "DESC", "Telefon numarası veya operatör geçersiz"));
			return root(rec("apTransId", i.apTransId, "imzaSayisi", "1", "parmakIzi", i.parmakIzi, "CODE", "0", "DESC", ""));
		}
		int r = operator.imzala(id);
		return root(rec("apTransId", id, "CODE", String.valueOf(r), "DESC", r == 0 ? "İmzalama İşlemi Başarılı" : r == 1 ? "İşlem bulunamadı" : "İmza telefonda reddedildi"));
	}

	private void resimYukle(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> q = params(Objects.toString(ex.getRequestURI().getRawQuery(), ""));
		BufferedImage img = body.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(body));
		String key = URLDecoder.decode(q.getOrDefault("key", ""), "UTF-8"), tur = URLDecoder.decode(q.getOrDefault("tur", ""), "UTF-8");
		if (img == null || key.isEmpty()) { send(ex, fault(null, "Geçerli bir resim ve anahtar gerekli")); return; }
		files.put("resim/" + tur + "/" + key + ".jpg", body);
		send(ex, root(rec("code", "1", "dosya", "resim/" + tur + "/" + key + ".jpg", "boyut", img.getWidth() + "x" + img.getHeight())));
	}

	/** locate/append/post/delete of the records kept for an action; any other function searches them. */
	private String kayit(String action, String fn, String text, Map<String, String> p) {
		List<Map<String, String>> list = records(action);
		Map<String, String> rec = text.startsWith("<") ? alanlar(text) : p;
		Map<String, String> filtre = new LinkedHashMap<>();
		rec.forEach((k, v) -> { if (!v.isEmpty()) filtre.put(k, v); });
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (list) {
			if ("locate".equals(fn)) {
				for (Map<String, String> r : list) if (eslesir(r, filtre)) out.add(r);
			} else if ("append".equals(fn)) {
				Map<String, String> r = new LinkedHashMap<>();
				r.put("id", yeniId(list));
				list.add(r);
				out.add(r);
			} else if ("post".equals(fn)) {
				Map<String, String> r = list.stream().filter(x -> x.get("id") != null && x.get("id").equals(filtre.get("id"))).findFirst().orElse(null);
				if (r == null) list.add(r = new LinkedHashMap<>(Map.of("id", yeniId(list))));
				String id = r.get("id");
				r.putAll(rec);
				r.put("id", id);
				out.add(r);
			} else if ("delete".equals(fn)) {
				if (filtre.isEmpty()) return fault(null, "Silinecek kayıt belirtilmedi");
				if (!list.removeIf(r -> eslesir(r, filtre))) return fault(null, "Silinecek kayıt bulunamadı");
				out.addAll(list);
			} else {
				for (Map<String, String> r : list) if (eslesir(r, filtre)) out.add(r);
				if (out.isEmpty()) return fault(null, "Kayıt bulunamadı");
				StringBuilder sb = new StringBuilder();
				for (Map<String, String> r : out) sb.append(rec(r));
				return root(sb.toString());
			}
		}
		StringBuilder sb = new StringBuilder("<RECORDS>");
		for (Map<String, String> r : out) sb.append(rec(r));
		return root(sb.append("</RECORDS>").toString());
	}

	private static String yeniId(List<Map<String, String>> list) {
		return String.valueOf(list.stream().mapToInt(x -> x.getOrDefault("id", "").matches("\\d{1,9}") ? Integer.parseInt(x.get("id")) : 0).max().orElse(0) + 1);
	}

	private static boolean eslesir(Map<String, String> r, Map<String, String> filtre) {
		for (Map.Entry<String, String> e : filtre.entrySet()) if (!e.getValue().equals(r.get(e.getKey()))) return false;
		return true;
	}

	/** Leaf elements of the first record in an XML body (the client sends '&' unescaped). */
	private static Map<String, String> alanlar(String xml) {
		Map<String, String> m = new LinkedHashMap<>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.replace("&", "&amp;").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			NodeList all = root.getElementsByTagName("*");
			Node kayit = null;
			for (int i = 0; i < all.getLength() && kayit == null; i++) {
				Node n = all.item(i);
				if (n.getFirstChild() == null || n.getFirstChild().getNodeType() == Node.TEXT_NODE) kayit = n.getParentNode();
			}
			for (Node n = kayit == null ? null : kayit.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE) m.put(n.getNodeName(), n.getTextContent());
		} catch (Exception e) {
			throw new IllegalArgumentException("XML okunamadı");
		}
		return m;
	}

	private void kurumListesi(HttpExchange ex, String text) throws IOException {
		Matcher m = Pattern.compile("<arg0>SECRET_PART_1(\\d)SECRET_PART_2(\\d)SECRET_PART_3(\\d)SECRET_PART_4(\\d)SECRET_PART_5</arg0>").matcher(text);
		String ay = new SimpleDateFormat("MMyy").format(new Date());
		if (!m.find() || !(m.group(1) + m.group(2) + m.group(3) + m.group(4)).equals(ay)) {
			send(ex, 500, "text/xml; charset=UTF-8", "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault><faultcode>S:Client</faultcode><faultstring>Yetkisiz</faultstring></S:Fault></S:Body></S:Envelope>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "text/xml; charset=UTF-8", kurumListesiXml().getBytes(StandardCharsets.UTF_8));
	}

	/** The SOAP reply holding the institution list. */
	public String kurumListesiXml() {
		StringBuilder sb = new StringBuilder("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns2:iphonekurumgetirResponse xmlns:ns2=\"http://service.example/\"><return>");
		for (String[] k : kurumlar)
			sb.append("<kurumlar><lisno>").append(k[0]).append("</lisno><lisans>").append(k[1]).append("</lisans><hbysurl>").append(k[2])
					.append("</hbysurl><pacsurl>").append(k[3]).append("</pacsurl><sehir>").append(k[4]).append("</sehir></kurumlar>");
		return sb.append("</return></ns2:iphonekurumgetirResponse></S:Body></S:Envelope>").toString();
	}

	/** name=value pairs split on '&' at the first '=', values taken raw as the app sends them. */
	static Map<String, String> params(String body) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), kv.substring(i + 1));
		}
		return m;
	}

	static String rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return rec(m);
	}

	static String rec(Map<String, String> m) {
		StringBuilder sb = new StringBuilder("<REC>");
		m.forEach((k, v) -> sb.append('<').append(k).append('>').append(v.replace("<", "&lt;")).append("</").append(k).append('>'));
		return sb.append("</REC>").toString();
	}

	static String root(String s) { return "<ROOT>" + s + "</ROOT>"; }

	static String fault(String code, String desc) {
		return root("<FAULT>" + (code == null ? "" : "<CODE>" + code + "</CODE>") + "<DESC>" + desc.replace("<", "&lt;") + "</DESC></FAULT>");
	}

	static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

	private static void send(HttpExchange ex, String xml) throws IOException {
		send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) ex.getResponseBody().write(b);
	}

	private static String tip(String name) {
		return name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=UTF-8";
	}

	/** A one-page PDF showing the text. */
	public static byte[] pdf(String text) {
		String icerik = "BT /F1 14 Tf 20 50 Td (" + text + ") Tj ET";
		String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + icerik.length() + " >>\nstream\n" + icerik + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (obj.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < obj.length; i++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
		}
		int x = sb.length();
		sb.append(xref).append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(x).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** A PNG image in two colours. */
	public static byte[] png(int w, int h) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, x < w / 2 ? 0xC00000 : 0x0040C0);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
