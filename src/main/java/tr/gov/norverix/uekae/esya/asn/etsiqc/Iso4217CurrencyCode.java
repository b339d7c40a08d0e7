/*
 * Models an ASN.1 CHOICE that holds an ISO 4217 currency code in one of two forms: a
 * three-character PrintableString or an INTEGER from 1 to 999. It provides BER decode, BER encode
 * and a text dump. decode reads the next tag, picks the option from it and decodes that element,
 * then runs check so that a value outside the constraints is rejected. encode runs the same check
 * before writing. choiceID, set through setElement, drives getElemName, encode and print alike.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Iso4217CurrencyCode ::= CHOICE { alphabetic PrintableString (SIZE (3)), numeric INTEGER (1..999) }
 */
public class Iso4217CurrencyCode extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(EtsiQcEmptyKey.emptyKey);
    }

    /**
     * Option numbers stored in choiceID. Any other value makes getElemName return UNDEFINED and
     * encode throw Asn1InvalidChoiceOptionException.
     */
    public static final byte _ALPHABETIC = 1;
    public static final byte _NUMERIC = 2;

    public Iso4217CurrencyCode() {
    }

    public Iso4217CurrencyCode(byte id, Asn1Type v) {
        setElement(id, v);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _ALPHABETIC: return "alphabetic";
            case _NUMERIC: return "numeric";
            default: return "UNDEFINED";
        }
    }

    /**
     * Applies the size and range constraint of the chosen option. An alphabetic string of 2 or 4
     * characters throws Asn1ConsVioException, as does a numeric 0 or 1000, while 978 passes. With
     * neither option chosen, nothing is checked here.
     */
    private void check() {
        if (choiceID == _ALPHABETIC) {
            Asn1PrintableString s = (Asn1PrintableString) getElement();
            if (s.getLength() != 3) throw new Asn1ConsVioException("alphabetic.getLength()", s.getLength());
        } else if (choiceID == _NUMERIC) {
            Asn1Integer n = (Asn1Integer) getElement();
            if (n.value < 1 || n.value > 999) throw new Asn1ConsVioException("numeric.value", n.value);
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        // The tag is read only to choose the option. reset rewinds to the mark so that the chosen
        // element decodes its own universal tag (19 for PrintableString, 2 for INTEGER) with
        // explicit set.
        _b.mark(8);
        int len = _b.decodeTagAndLength(t);
        int start = _b.getByteCount();
        if (t.equals((short) 0, (short) 0, 19)) {
            _b.reset();
            Asn1PrintableString v = new Asn1PrintableString();
            v.decode(_b, true, len);
            setElement(_ALPHABETIC, v);
        } else if (t.equals((short) 0, (short) 0, 2)) {
            _b.reset();
            Asn1Integer v = new Asn1Integer();
            v.decode(_b, true, len);
            setElement(_NUMERIC, v);
        } else {
            // Any other tag, an OCTET STRING for example, is not an option of this CHOICE.
            throw new Asn1InvalidChoiceOptionException(_b, t);
        }
        check();
        // Unless the length is -9999, the number of bytes read since start must equal the length
        // taken from the header.
        if (len != -9999 && len != _b.getByteCount() - start) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        check();
        switch (choiceID) {
            case _ALPHABETIC:
                return ((Asn1PrintableString) getElement()).encode(_b, true);
            case _NUMERIC:
                return ((Asn1Integer) getElement()).encode(_b, true);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (element != null) element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("}");
    }
}
