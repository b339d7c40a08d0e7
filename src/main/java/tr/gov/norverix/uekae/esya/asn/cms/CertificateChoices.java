package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice {
    public static final byte _CERTIFICATE = 1;
    public static final byte _EXTENDEDCERTIFICATE = 2;
    public static final byte _OTHER = 5;
    public static final byte _V1ATTRCERT = 3;
    public static final byte _V2ATTRCERT = 4;
    private static final long serialVersionUID = 55L;
    private static final String[] elementNames;

    static {
        String[] astring = new String[7];
        astring[0] = unmask("F\fc`#B~Gf#");
        astring[1] = unmask("F\u000fc`#B~Gf#");
        astring[2] = unmask("UEVq9TXFW2BIKr>S\\Vq");
        astring[3] = unmask("_IJq%");
        astring[4] = unmask("SXP`>VTAu#U");
        astring[5] = unmask("esfQ\u0011ysgP");
        astring[6] = unmask("\u0010F");
        elementNames = astring;
        setKey(CertificateKeys.key);
    }

    // Reverses the XOR masking applied to the stored element names
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public CertificateChoices() {
    }

    public CertificateChoices(byte byte0, Asn1Type asn1type) {
        setElement(byte0, asn1type);
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
            throws Asn1Exception, IOException {
        int abortFlag = CMSVersion.abortFlag;
        Asn1Tag asn1tag = new Asn1Tag();
        asn1berdecodebuffer.mark(8);
        int length = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        int startCount = asn1berdecodebuffer.getByteCount();
        do {
            if (asn1tag.equals((short) 0, (short) 32, 16)) {
                asn1berdecodebuffer.reset();
                Certificate certificate = new Certificate();
                certificate.decode(asn1berdecodebuffer, true, length);
                setElement((byte) 1, certificate);
                if (abortFlag == 0)
                    break;
            }
            if (asn1tag.equals((short) 128, (short) 32, 0)) {
                ExtendedCertificate extendedcertificate = new ExtendedCertificate();
                extendedcertificate.decode(asn1berdecodebuffer, false, length);
                setElement((byte) 2, extendedcertificate);
                if (length == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
                if (abortFlag == 0)
                    break;
            }
            if (asn1tag.equals((short) 128, (short) 32, 1)) {
                AttributeCertificateV1 attributecertificatev1 = new AttributeCertificateV1();
                attributecertificatev1.decode(asn1berdecodebuffer, false, length);
                setElement((byte) 3, attributecertificatev1);
                if (length == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
                if (abortFlag == 0)
                    break;
            }
            if (asn1tag.equals((short) 128, (short) 32, 2)) {
                AttributeCertificate attributecertificate = new AttributeCertificate();
                attributecertificate.decode(asn1berdecodebuffer, false, length);
                setElement((byte) 4, attributecertificate);
                if (length == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
                if (abortFlag == 0)
                    break;
            }
            if (asn1tag.equals((short) 128, (short) 32, 3)) {
                OtherCertificateFormat othercertificateformat = new OtherCertificateFormat();
                othercertificateformat.decode(asn1berdecodebuffer, false, length);
                setElement((byte) 5, othercertificateformat);
                if (length == -9999)
                    matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
                if (abortFlag == 0)
                    break;
            }
            throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
        } while (false);
        int consumed = asn1berdecodebuffer.getByteCount() - startCount;
        if (length != -9999 && length != consumed)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception {
        int abortFlag = CMSVersion.abortFlag;
        int length = 0;
        do {
            switch (choiceID) {
                case (byte) 1:
                    length += ((Certificate) getElement()).encode(
                            asn1berencodebuffer, true);
                    if (abortFlag == 0)
                        break;
                case (byte) 2:
                    int extendedLength = ((ExtendedCertificate) getElement())
                            .encode(asn1berencodebuffer, false);
                    length += extendedLength
                            + asn1berencodebuffer.encodeTagAndLength(
                            (short) 128, (short) 32, 0, extendedLength);
                    if (abortFlag == 0)
                        break;
                case (byte) 3:
                    int v1Length = ((AttributeCertificateV1) getElement()).encode(
                            asn1berencodebuffer, false);
                    length += v1Length
                            + asn1berencodebuffer.encodeTagAndLength(
                            (short) 128, (short) 32, 1, v1Length);
                    if (abortFlag == 0)
                        break;
                case (byte) 4:
                    int v2Length = ((AttributeCertificate) getElement()).encode(
                            asn1berencodebuffer, false);
                    length += v2Length
                            + asn1berencodebuffer.encodeTagAndLength(
                            (short) 128, (short) 32, 2, v2Length);
                    if (abortFlag == 0)
                        break;
                case (byte) 5:
                    int otherLength = ((OtherCertificateFormat) getElement()).encode(
                            asn1berencodebuffer, false);
                    length += otherLength
                            + asn1berencodebuffer.encodeTagAndLength(
                            (short) 128, (short) 32, 3, otherLength);
                    if (abortFlag == 0)
                        break;
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        } while (false);
        return length;
    }

    public String getElemName() {
        switch (choiceID) {
            case (byte) 1:
                return elementNames[4];
            case (byte) 2:
                return elementNames[2];
            case (byte) 3:
                return elementNames[0];
            case (byte) 4:
                return elementNames[1];
            case (byte) 5:
                return elementNames[3];
        }
        return elementNames[5];
    }

    public void print(PrintStream printstream, String s, int i) {
        indent(printstream, i);
        printstream.println((new StringBuilder()).append(s).append(
                elementNames[6]).toString());
        if (element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("}");
    }

    public void set_certificate(Certificate certificate) {
        setElement((byte) 1, certificate);
    }

    public void set_extendedCertificate(ExtendedCertificate extendedcertificate) {
        setElement((byte) 2, extendedcertificate);
    }

    public void set_other(OtherCertificateFormat othercertificateformat) {
        setElement((byte) 5, othercertificateformat);
    }

    public void set_v1AttrCert(AttributeCertificateV1 attributecertificatev1) {
        setElement((byte) 3, attributecertificatev1);
    }

    public void set_v2AttrCert(AttributeCertificate attributecertificate) {
        setElement((byte) 4, attributecertificate);
    }
}
