/*
 * Reads and writes a SEQUENCE OF ESYASimAnahtari, holding the decoded entries in the public
 * elements array. decode builds one ESYASimAnahtari per element until the SEQUENCE's length is
 * consumed. encode writes the entries from last to first and then adds the SEQUENCE header.
 * getLength reports the entry count.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ESYASimAnahtarlari ::= SEQUENCE OF ESYASimAnahtari
 */
public class ESYASimAnahtarlari extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public ESYASimAnahtari[] elements;

    public ESYASimAnahtarlari() {
        elements = null;
    }

    /**
     * Creates n empty slots; every slot must be filled before encode, which calls encode on each
     * entry.
     */
    public ESYASimAnahtarlari(int n) {
        elements = new ESYASimAnahtari[n];
    }

    public ESYASimAnahtarlari(ESYASimAnahtari[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        LinkedList<ESYASimAnahtari> list = new LinkedList<ESYASimAnahtari>();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        while (!ctx.expired()) {
            ESYASimAnahtari e = new ESYASimAnahtari();
            // Each entry is decoded as explicit, so it reads its own SEQUENCE tag and length.
            e.decode(_b, true, 0);
            list.add(e);
        }
        elements = list.toArray(new ESYASimAnahtari[list.size()]);
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Back-to-front filling puts the last entry first; e.g. three entries of 12 bytes each sum
        // to 36, and the header 30 24 brings the total to 38.
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(_b, true);
        }
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        // Entries print at the caller's level under the name with an index suffix, such as
        // name[0], and with no enclosing braces of their own.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elements[i].print(out, name + "[" + i + "]", level);
            }
        }
    }
}
