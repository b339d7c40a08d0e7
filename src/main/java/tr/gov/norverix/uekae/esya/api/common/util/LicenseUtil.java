package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.helpers.DefaultHandler;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;

/**
 * Hands the licence file and its password to the licence validator {@link LV}; loading a licence
 * grants nothing by itself.
 */
public class LicenseUtil
{
    /**
     * Reads a licence XML; true when it was read and handed to LV.
     */
    public static boolean setLicenseXml(InputStream is) throws ESYAException
    {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1)
                bos.write(buf, 0, n);
            byte[] license = bos.toByteArray();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            builder.parse(new ByteArrayInputStream(license));
            LV.getInstance().setLicense(license);
            return true;
        } catch (Exception e) {
            throw new ESYAException("Lisans okunamadı", e);
        }
    }

    public static void setLicensePassword(String password)
    {
        LV.getInstance().setPassword(password);
    }
}
