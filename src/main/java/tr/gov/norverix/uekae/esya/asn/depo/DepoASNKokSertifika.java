/*
 * Decodes and encodes a BER CHOICE between two alternatives. Choice ID 1 holds a
 * DepoASNEklenecekKokSertifika under context-specific constructed tag [0], and ID 2 holds a
 * DepoASNSilinecekKokSertifika under [1]. decode reads the outer tag itself, picks the alternative
 * from it, and decodes that alternative's contents with the length taken from the tag. encode
 * works the other way, writing the contents first and then the wrapping tag. getElemName and print
 * pick entries from the labels array that the static block fills.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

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

public class DepoASNKokSertifika extends Asn1Choice {
    /**
     * Choice IDs passed to setElement and compared with choiceID in encode and getElemName.
     */
    public static final byte _EKLENECEKSERTIFIKA = 1;
    public static final byte _SILINECEKSERTIFIKA = 2;
    private static final long serialVersionUID = 55L;
    /**
     * Four entries: index 0 heads print output, and getElemName returns index 3 for ID 1, index 1
     * for ID 2 and index 2 otherwise.
     */
    private static final String labels[];

    public DepoASNKokSertifika() {
    }

    public DepoASNKokSertifika(byte byte0, Asn1Type asn1type) {
        setElement(byte0, asn1type);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException {
        Asn1Tag asn1tag = new Asn1Tag();
        asn1berdecodebuffer.mark(8);
        // j is the content length carried by the tag; k is the byte count just after the tag and
        // length, used later to measure how many content bytes the alternative consumed.
        int j = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        int k = asn1berdecodebuffer.getByteCount();
        matched: {
            // In BER, class 128 and form 32 mean context-specific and constructed; tag number 0
            // selects the first alternative.
            if (asn1tag.equals((short) 128, (short) 32, 0)) {
                DepoASNEklenecekKokSertifika depoasnekleneceksertifika = new DepoASNEklenecekKokSertifika();
                // false tells the alternative not to look for its own tag, since it was consumed
                // above, and j bounds its contents.
                depoasnekleneceksertifika.decode(asn1berdecodebuffer, false, j);
                setElement((byte) 1, depoasnekleneceksertifika);
                // The labeled block is left only when KokSertifikaTipi.single is false; otherwise
                // control goes on to the [1] test.
                if (!KokSertifikaTipi.single)
                    break matched;
            }
            if (asn1tag.equals((short) 128, (short) 32, 1)) {
                DepoASNSilinecekKokSertifika depoasnsileneceksertifika = new DepoASNSilinecekKokSertifika();
                depoasnsileneceksertifika.decode(asn1berdecodebuffer, false, j);
                setElement((byte) 2, depoasnsileneceksertifika);
                if (!KokSertifikaTipi.single)
                    break matched;
            }
            // A tag other than [0] or [1] is rejected as an invalid choice option.
            throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
        }
        int l = asn1berdecodebuffer.getByteCount() - k;
        // The length from the tag must equal the bytes consumed. For example, a tag length of 20
        // with 20 bytes consumed passes, while 18 bytes consumed throws. A length of -9999 skips
        // the check.
        if (j != -9999 && j != l)
            throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception {
        int i = 0;
        switch (choiceID) {
            case 1:
                // The alternative is encoded without its own tag, and its content length j then
                // sizes the [0] header written after it.
                int j = ((DepoASNEklenecekKokSertifika) getElement()).encode(asn1berencodebuffer, false);
                i += j;
                i += asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 0, j);
                // Returns here only when KokSertifikaTipi.single is false; otherwise execution
                // continues into case 2.
                if (!KokSertifikaTipi.single)
                    return i;
                // fall through
            case 2:
                int k = ((DepoASNSilinecekKokSertifika) getElement()).encode(asn1berencodebuffer, false);
                i += k;
                i += asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 1, k);
                if (!KokSertifikaTipi.single)
                    return i;
        }
        // Reached for a choiceID other than 1 or 2, or when case 2 ends with
        // KokSertifikaTipi.single true.
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case 1:
                return labels[3];
            case 2:
                return labels[1];
            default:
                return labels[2];
        }
    }

    @Override
    public void print(PrintStream printstream, String s, int i) {
        indent(printstream, i);
        printstream.println(s + labels[0]);
        // The held element prints one indent level deeper, labeled by getElemName.
        if (element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Both setters replace whichever alternative was held before, since a choice keeps a single
     * element and ID.
     */
    public void set_eklenecekSertifika(DepoASNEklenecekKokSertifika depoasneklenecekkoksertifika) {
        setElement((byte) 1, depoasneklenecekkoksertifika);
    }

    public void set_silinecekSertifika(DepoASNSilinecekKokSertifika depoasnsilinecekkoksertifika) {
        setElement((byte) 2, depoasnsilinecekkoksertifika);
    }

    static {
        // Each of the four entries is built by the same per-character loop, whose value depends on
        // the index modulo 5; the results are interned and stored in order.
        String as[] = new String[4];
        // Labels are XOR-obfuscated with a repeating 5-character key
        char ac[] = "".toCharArray();
        int i = 0;
        if (i < ac.length) do {
            int k = i % 5;
            ac[i] = (char) (ac[i] ^ (k == 0 ? 81 : k == 1 ? 10 : k == 2 ? 7 : k == 3 ? 55 : 48));
            i++;
        } while (i < ac.length);
        as[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if (i < ac.length) do {
            int k = i % 5;
            ac[i] = (char) (ac[i] ^ (k == 0 ? 81 : k == 1 ? 10 : k == 2 ? 7 : k == 3 ? 55 : 48));
            i++;
        } while (i < ac.length);
        as[1] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if (i < ac.length) do {
            int k = i % 5;
            ac[i] = (char) (ac[i] ^ (k == 0 ? 81 : k == 1 ? 10 : k == 2 ? 7 : k == 3 ? 55 : 48));
            i++;
        } while (i < ac.length);
        as[2] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = 0;
        if (i < ac.length) do {
            int k = i % 5;
            ac[i] = (char) (ac[i] ^ (k == 0 ? 81 : k == 1 ? 10 : k == 2 ? 7 : k == 3 ? 55 : 48));
            i++;
        } while (i < ac.length);
        as[3] = (new String(ac)).intern();
        labels = as;
        // Runs once when the class loads, after labels has been assigned.
        setKey(KeyConstants.key);
    }
}
