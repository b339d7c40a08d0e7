/*
 * Robolectric tests for helper classes of the components package, run against the HospitalServer
 * held in server: the settings file, the log file, file download, image loading and upload, the
 * host list and XML parsing. Each test opens a fresh SMSorguTest.Ekran after sunucuyaBagla.
 * Asynchronous helpers are awaited with bitir or bekle before their results are checked. Several
 * tests read what the server recorded, through received, files and last, to check cookies, query
 * strings and stored bytes.
 */
package com.dalnorel.android.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import com.dalnorel.sisohis.UygulamaTestBase;
import com.dalnorel.sisohis.imzalama.EimzaReturnParameter;

public class HelpersTest extends UygulamaTestBase {
	private Activity ekran;

	@Before
	public void ekranAc() {
		sunucuyaBagla();
		ekran = Robolectric.buildActivity(SMSorguTest.Ekran.class).setup().get();
	}

	@Test
	public void hizmetSunucusuWrittenByAyarParserIsReadByLoadServer() throws Exception {
		// One parser writes the settings and a second one reads them back, so the test covers the
		// file as written rather than in-memory state.
		AyarParser yazan = new AyarParser(RuntimeEnvironment.getApplication());
		yazan.load();
		yazan.addAyar("dil", "string", "tr");
		yazan.addAyar("hizmet_sunucusu", "string", "http://127.0.0.1:8123/hbys/");
		yazan.update();
		SMConfig.loadServer();
		// loadServer is expected to split the hizmet_sunucusu URL into scheme plus host, the port,
		// and the path without slashes.
		assertEquals("http://127.0.0.1", ParServerInfo.IP);
		assertEquals("8123", ParServerInfo.PORT);
		assertEquals("hbys", ParServerInfo.EK);
		assertEquals("tr", SMConfig.getParameterValue("dil"));
		String dosya = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ayarlar.xml").toPath()), "UTF-8");
		// The exact line form is checked: a self-closing string element between newlines. A change
		// to the writer's format fails here.
		assertTrue(dosya, dosya.contains("\n<string name=\"hizmet_sunucusu\" value=\"http://127.0.0.1:8123/hbys/\" />\n"));
		AyarParser okuyan = new AyarParser(RuntimeEnvironment.getApplication());
		okuyan.load();
		// Exactly two entries, dil and hizmet_sunucusu, are expected after the reload.
		assertEquals(2, okuyan.getAyarlar().size());
	}

	@Test
	public void smLoggerAppendsToTodaysLogFile() throws Exception {
		SMLogger.i("Deneme", "ilk satır");
		SMLogger.e("Deneme", "hata satırı", new IllegalStateException("bozuk"));
		// The file name carries today's date as dd.MM.yyyy and sits under logs in LogSingleton's
		// cache directory.
		File log = new File(LogSingleton.getInstance().getCACHE_DIR(), "logs/log_" + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + ".log");
		String icerik = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(icerik, icerik.contains(" INFO/Deneme\tilk satır\n"));
		// The error entry is expected to put the exception's toString on the line after the
		// message.
		assertTrue(icerik, icerik.contains(" ERROR/Deneme\thata satırı\njava.lang.IllegalStateException: bozuk"));
	}

	@Test
	public void fileDownloaderFetchesAFileTheServerHoldsWithTheSessionCookie() throws Exception {
		// The download request is later expected to carry SMSoap's session id as its cookie.
		girisYap();
		final String[] sonuc = new String[2];
		// sonuc[0] receives the path from afterFetch, and sonuc[1] receives the success flag as
		// text.
		FileDownloaderResult dinleyici = new FileDownloaderResult() {
			public void afterFetch(String path, boolean succ) { sonuc[0] = path; sonuc[1] = String.valueOf(succ); }
			public void beforeFetch(FileDownloader sender) {}
		};
		String url = server.baseUrl() + "rapor.pdf";
		FileDownloader indir = new FileDownloader(ekran, dinleyici);
		indir.setExtention("pdf");
		indir.download(url);
		bitir(indir);
		assertEquals("true", sonuc[1]);
		// The saved file name is the URL's String.hashCode followed by the extension given to
		// setExtention.
		assertEquals(url.hashCode() + ".pdf", new File(sonuc[0]).getName());
		assertArrayEquals(server.files.get("rapor.pdf"), Files.readAllBytes(new File(sonuc[0]).toPath()));
		assertEquals(SMSoap.getJsesionId(), server.last(null).cookie);

		FileDownloader yok = new FileDownloader(ekran, dinleyici);
		// A file the server does not hold must be reported as a failure through afterFetch.
		yok.download(server.baseUrl() + "yok.pdf");
		bitir(yok);
		assertEquals("false", sonuc[1]);
	}

	@Test
	public void smImageViewLoadsAndCachesAnImageThroughDownloadImage() throws Exception {
		// maxsize lives on a shared singleton, so the finally block restores it for other tests.
		SMImageLoader.getInstance().maxsize = 32;
		try {
			String url = server.baseUrl() + "resim.png";
			SMImageView resim = new SMImageView(ekran, new ImageView(ekran));
			resim.loadImage(url);
			bekle(() -> resim.component.getDrawable() instanceof BitmapDrawable);
			Bitmap bmp = ((BitmapDrawable) resim.component.getDrawable()).getBitmap();
			assertEquals(32, bmp.getWidth());
			// With maxsize 32, the image is expected to come back scaled to 32 wide by 24 high.
			assertEquals(24, bmp.getHeight());

			SMImageView ikinci = new SMImageView(ekran, new ImageView(ekran));
			ikinci.loadImage(url);
			bekle(() -> ikinci.component.getDrawable() instanceof BitmapDrawable);
			// The second view loads the same URL, and the server must still have seen only one
			// request for resim.png.
			assertEquals(1, server.received.stream().filter(i -> i.path.endsWith("resim.png")).count());
		} finally {
			SMImageLoader.getInstance().maxsize = 70;
		}
	}

	@Test
	public void smImageUploaderPostsAJpegWithTheSessionCookie() throws Exception {
		BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpeg);

		// Without a cookie the reply is expected to contain code 9997, yet the uploader still ends
		// up holding a non-empty session.
		SMImageUploader oturumsuz = new SMImageUploader(server.baseUrl() + "resimYukle.do?");
		oturumsuz.setKey("hasta 1");
		assertTrue(oturumsuz.upload(jpeg.toByteArray()).contains("<CODE>9997</CODE>"));
		assertFalse(oturumsuz.getSession().isEmpty());

		girisYap();
		SMImageUploader yukle = new SMImageUploader(server.baseUrl() + "resimYukle.do?");
		yukle.setKey("hasta 1");
		yukle.setTur("profil");
		yukle.setCookie(SMSoap.getJsesionId());
		String cevap = yukle.upload(jpeg.toByteArray());
		assertTrue(cevap, cevap.contains("<boyut>20x10</boyut>"));
		assertArrayEquals(jpeg.toByteArray(), server.files.get("resim/profil/hasta 1.jpg"));
		// The space in the key is expected to be form-encoded as +, with tur following key in the
		// query.
		assertEquals("key=hasta+1&tur=profil", server.received.get(server.received.size() - 1).query);

		yukle.setTur("rapor");
		yukle.upload(jpeg.toByteArray());
		assertEquals("key=hasta+1&tur=rapor", server.received.get(server.received.size() - 1).query);
	}

	@Test
	public void connectionCheckHostListAndSmXmlHandlerReadTheInstitutionList() throws Exception {
		assertEquals(200, SMUtils.connectionCheck(server.baseUrl()));
		assertEquals(404, SMUtils.connectionCheck(server.baseUrl() + "yok.pdf"));

		// Adding a second institution gives index 1 a known city. The first entry is expected to
		// carry the server's own base URL.
		server.kurumlar.add(new String[] {"1002", "YER-TUTUCU", "http://127.0.0.1:1/hbys/", "http://127.0.0.1:1/pacs/", "İzmir"});
		List<Kurum> liste = new SMUtils.GetHostList().getHostList(server.baseUrl() + "KurumWS");
		assertEquals(2, liste.size());
		assertEquals(server.baseUrl(), liste.get(0).getHbysurl());
		assertEquals("İzmir", liste.get(1).getSehir());

		SMXMLHandler handler = new SMXMLHandler();
		// The server's list XML is parsed directly here, so SMXMLHandler is tested without any
		// network call.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(server.kurumListesiXml())), handler);
		assertEquals(2, handler.kurumlar.size());
		assertEquals("1002", handler.kurumlar.get(1).lisno);
		assertEquals("İzmir", handler.kurumlar.get(1).sehir);
		assertEquals(server.baseUrl() + "pacs/", handler.kurumlar.get(0).pacsurl);
	}

	@Test
	public void smXmlHandlerJoinsTextSplitAtAnEntityAndReadsAnEmptyElementAsEmpty() throws Exception {
		SMXMLHandler handler = new SMXMLHandler();
		// The &amp; entity can make the SAX parser deliver hbysurl in several characters
		// callbacks, and pacsurl has no text at all.
		String xml = "<return><kurumlar><lisno>1003</lisno><hbysurl>http://hbys.example/?kurum=3&amp;dil=tr</hbysurl><pacsurl></pacsurl></kurumlar></return>";
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		assertEquals("http://hbys.example/?kurum=3&dil=tr", handler.kurumlar.get(0).hbysurl);
		assertEquals("", handler.kurumlar.get(0).pacsurl);
	}

	@Test
	public void soapReadsAnEmptyByteArrayElementAsAnEmptyArray() throws Exception {
		SMSoap soap = new SMSoap();
		EimzaReturnParameter cevap = new EimzaReturnParameter();
		// An empty belge element must give a zero-length byte array rather than null, while kod is
		// still read.
		soap.XMLToObject(soap.NewNode(soap.stringToDom("<return><belge/><kod>1</kod></return>").getDocumentElement()), cevap);
		assertEquals(0, cevap.belge.length);
		assertEquals("1", cevap.kod);
	}
}
