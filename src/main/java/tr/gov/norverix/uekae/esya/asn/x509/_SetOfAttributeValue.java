/*
 * Holds a SET OF open-type values and converts it to and from BER/DER. Decoding reads whole tagged
 * components until the set's content length is used up. Encoding DER-encodes each component
 * separately, sorts the encodings and writes them into the caller's buffer, then adds the SET
 * header when asked. Equality, hashing and printing all walk the same elements array in index
 * order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class _SetOfAttributeValue extends Asn1Type {
    private static final long serialVersionUID = 0x37L;
    static {
        setKey(KeyConstants.KEY);
    }

    public Asn1OpenType elements[];

    public _SetOfAttributeValue() {
        elements = null;
    }

    /**
     * Slots start as null and must be filled before encode, which calls each element.
     */
    public _SetOfAttributeValue(int num) {
        elements = new Asn1OpenType[num];
    }

    /**
     * Keeps the given array itself, so later changes to it show in this object.
     */
    public _SetOfAttributeValue(Asn1OpenType elementsParam[]) {
        elements = elementsParam;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer all, boolean explicitTag, int implicitLen) throws Asn1Exception, IOException {
        try {
            // With an implicit tag the caller has already read the header and passes its length
            // here.
            if (explicitTag)
                implicitLen = matchTag(all, Asn1Tag.SET);
            LinkedList se = new LinkedList();
            // The context ends the loop once implicitLen content bytes past this point are
            // consumed.
            Asn1BerDecodeContext se_bc = new Asn1BerDecodeContext(all, implicitLen);
            while (!se_bc.expired()) {
                Asn1OpenType new_root = new Asn1OpenType();
                // Each component is taken as a complete tag-length-value, whatever its type.
                new_root.decode(all, true, 0);
                se.add(new_root);
            }
            elements = new Asn1OpenType[se.size()];
            se.toArray(elements);
        }
          catch (Asn1Exception a1e)
          {
        throw a1e;
          }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer all, boolean explicitTag) throws Asn1Exception {
        int len1 = 0;
        Asn1BerEncodeBuffer tmp_enc = new Asn1DerEncodeBuffer();
        Asn1OpenType[] elements_encoded = this.elements;
        Asn1OctetString[] encoded_set = new Asn1OctetString[elements_encoded.length];
        // Each encoding is captured on its own so it can be compared with the others as raw bytes.
        for (int o = elements_encoded.length - 1; o >= 0; o--) {
            len1 += elements[o].encode(tmp_enc, true);
            encoded_set[o] = new Asn1OctetString(tmp_enc.getMsgCopy());
            tmp_enc.reset();
        }
        // DER requires the encoded SET OF components in sorted order
        Arrays.sort(encoded_set);

        // The buffer is filled from the end backwards, so writing the last sorted item first
        // leaves them in ascending order; false writes the bytes with no octet-string header.
        for (int o = elements.length - 1; o >= 0; o--) {
            encoded_set[o].encode(all, false);
        }

        if (explicitTag) {
            // len1 already counts every component's bytes, so the header carries that content
            // length.
            len1 += all.encodeTagAndLength(Asn1Tag.SET, len1);
        }
        return len1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof _SetOfAttributeValue))
            return false;
        _SetOfAttributeValue ref = (_SetOfAttributeValue) o;
        if (elements == null && ref.elements != null)
            return false;
        if (elements != null && ref.elements == null)
            return false;
        if (elements == null && ref.elements == null)
            return true;
        if (elements.length != ref.elements.length)
            return false;
        // Comparison is by position, so the same values in another order are unequal.
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null && ref.elements[i] != null)
                return false;
            if (ref.elements[i] == null && elements[i] != null)
                return false;
            if (!(elements[i] == null && ref.elements[i] == null)) {
                if (!elements[i].equals(ref.elements[i]))
                    return false;
            }
        }
        return true;
    }


    @Override
    public int hashCode() {
        int rc = 1;
        if (elements != null) {
            // Null slots are skipped, so a null array and an array holding one null element both
            // give 1.
            for (int i = 0; i < elements.length; i++)
                if (elements[i] != null)
                    rc = rc * 31 + elements[i].hashCode();
        }

        return rc;
    }

    @Override
    public void print(PrintStream _ps, String _var, int _level) {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // For _var "v" the second element is printed as "v[1]".
                String _s = _var + "[" + i + "]";
                elements[i].print(_ps, _s, _level);
            }
        }
    }
}
