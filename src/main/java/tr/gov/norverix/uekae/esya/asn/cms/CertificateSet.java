/*
 * Holds a SET of CertificateChoices and converts it to and from BER. decode fills the public
 * elements array from the input, while encode and print read that same array. encode writes the
 * children first and the SET header last.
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

public class CertificateSet extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Stays null until a constructor or decode sets it. encode needs it non-null, and print writes
     * nothing while it is null.
     */
    public CertificateChoices[] elements;

    static {
        setKey(CertificateKeys.key);
    }

    public CertificateSet() {
        elements = null;
    }

    public CertificateSet(int i) {
        elements = new CertificateChoices[i];
    }

    public CertificateSet(CertificateChoices acertificatechoices[]) {
        elements = acertificatechoices;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag,
                       int i) throws Asn1Exception, IOException {
        int abortFlag = CMSVersion.abortFlag;
        // With an explicit tag, the SET tag is consumed here and i becomes its content length.
        // Otherwise the length the caller passed is used.
        if (flag)
            i = matchTag(asn1berdecodebuffer, Asn1Tag.SET);
        LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(
                asn1berdecodebuffer, i);
        do {
            if (asn1berdecodecontext.expired())
                break;
            CertificateChoices certificatechoices = new CertificateChoices();
            // Each choice reads its own tag, so 0 is passed as its length.
            certificatechoices.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(certificatechoices);
            // The loop goes past the first child only while CMSVersion.abortFlag is zero.
            if (abortFlag != 0)
                break;
        } while (true);
        // The list is copied into an array of exact size, so an empty SET gives a zero-length
        // array, not null.
        elements = new CertificateChoices[linkedlist.size()];
        linkedlist.toArray(elements);
        // A length of -9999 means the content is closed by an end-of-contents tag, which is
        // consumed after the children.
        if (flag && i == -9999)
            matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception {
        int abortFlag = CMSVersion.abortFlag;
        int length = 0;
        // Children are encoded last to first because the buffer grows from the back. For three
        // elements the order is [2], [1], [0], and they still end up in array order.
        for (int k = elements.length - 1; k >= 0; k--) {
            length += elements[k].encode(asn1berencodebuffer, true);
            if (abortFlag != 0)
                break;
        }

        // The header needs the summed child length, so it can only be written after the children.
        if (flag)
            length += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SET, length);
        return length;
    }

    public void print(PrintStream printstream, String s, int i) {
        int abortFlag = CMSVersion.abortFlag;
        if (elements == null)
            return;
        int k = 0;
        do {
            if (k >= elements.length)
                break;
            String s1 = (new StringBuilder()).append(s).append("[").append(k)
                    .append("]").toString();
            elements[k].print(printstream, s1, i);
            k++;
            if (abortFlag != 0)
                break;
        } while (true);
    }
}
