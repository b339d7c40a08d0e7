/*
 * Holds a SEQUENCE OF X.509 Certificate values and converts it to and from BER. decode replaces
 * the public elements array, while encode, getLength and print read it. Children are encoded in
 * reverse before the optional SEQUENCE header, which then wraps their total length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateValues extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null unless a constructor or decode sets it. getLength and encode need it non-null, and
     * print simply returns while it is null.
     */
    public Certificate[] elements;

    static {
        setKey(KeyConstants.key);
    }

    public CertificateValues() {
        elements = null;
    }

    public CertificateValues(int i) {
        elements = new Certificate[i];
    }

    public CertificateValues(Certificate acertificate[]) {
        elements = acertificate;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag,
                       int i) throws Asn1Exception, IOException {
        int abortFlag = CMSVersion.abortFlag;
        if (flag)
            i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
        LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(
                asn1berdecodebuffer, i);
        do {
            // Ends once the decode context has used up the bounded contents.
            if (asn1berdecodecontext.expired())
                break;
            Certificate certificate = new Certificate();
            // Each certificate matches its own tag, so the length passed is 0.
            certificate.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(certificate);
            // After the first certificate, reading continues only while CMSVersion.abortFlag is
            // zero.
            if (abortFlag != 0)
                break;
        } while (true);
        // No certificates give an empty array rather than null.
        elements = new Certificate[linkedlist.size()];
        linkedlist.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception {
        int abortFlag = CMSVersion.abortFlag;
        int length = 0;
        // Last to first, matching a buffer filled from its end. For two certificates, [1] is
        // written before [0], so [0] comes first in the output.
        for (int k = elements.length - 1; k >= 0; k--) {
            length += elements[k].encode(asn1berencodebuffer, true);
            if (abortFlag != 0)
                break;
        }

        if (flag)
            length += asn1berencodebuffer
                    .encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream printstream, String s, int i) {
        int abortFlag = CMSVersion.abortFlag;
        if (elements == null)
            return;
        int k = 0;
        do {
            if (k >= elements.length)
                break;
            // With prefix "certs", entry 1 prints as "certs[1]".
            String s1 = (new StringBuilder()).append(s).append("[").append(k)
                    .append("]").toString();
            elements[k].print(printstream, s1, i);
            k++;
            if (abortFlag != 0)
                break;
        } while (true);
    }
}
