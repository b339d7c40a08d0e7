/*
 * Decodes and encodes a SET of two optional strings, a PrintableString and a TeletexString, each
 * limited to 1..30 characters. decode accepts them in either order, peeking at each tag so the
 * string type reads its own header, and rejects repeats and unknown tags. encode writes whichever
 * fields are non-null. An empty SET is valid and leaves both fields null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * PDSParameter ::= SET { printable-string PrintableString (SIZE (1..30)) OPTIONAL,
 * teletex-string TeletexString (SIZE (1..30)) OPTIONAL }
 */
public class PDSParameter extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "printable_string", "teletex_string" };

    static {
        setKey(KeyConstants.key);
    }

    public Asn1PrintableString printable_string;
    public Asn1T61String teletex_string;

    public PDSParameter() {
        init();
    }

    public PDSParameter(Asn1PrintableString printable_string, Asn1T61String teletex_string) {
        this.printable_string = printable_string;
        this.teletex_string = teletex_string;
    }

    public PDSParameter(String printable_string, String teletex_string) {
        // Null inputs leave the field null, so encode omits it.
        this.printable_string = printable_string == null ? null : new Asn1PrintableString(printable_string);
        this.teletex_string = teletex_string == null ? null : new Asn1T61String(teletex_string);
    }

    public void init() {
        printable_string = null;
        teletex_string = null;
    }

    /**
     * Shared bound for both fields: an empty string or a 31-character one throws, naming the
     * field.
     */
    private static void check(String label, Asn1Type s) {
        if (s.getLength() < 1 || s.getLength() > 30)
            throw new Asn1ConsVioException(label, s.getLength());
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SET) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        while (!ctx.expired()) {
            // peekTag does not consume the header, so each string decodes with explicit true and
            // reads the header itself.
            Asn1Tag tag = _b.peekTag();
            // A tag already added to the context means the same element appears twice in the SET.
            if (ctx.hasDecoded(tag))
                throw new Asn1SetDuplicateException(_b, tag);
            // Universal tags 19 (PrintableString) and 20 (TeletexString) tell the fields apart,
            // since this SET uses no context tags.
            if (tag.equals((short) 0, (short) 0, 19)) {
                printable_string = new Asn1PrintableString();
                printable_string.decode(_b, true, 0);
                check(labels[0], printable_string);
            }
            else if (tag.equals((short) 0, (short) 0, 20)) {
                teletex_string = new Asn1T61String();
                teletex_string.decode(_b, true, 0);
                check(labels[1], teletex_string);
            }
            else throw new Asn1NotInSetException(_b, tag);
            // The tag is recorded only after a successful decode, so a second occurrence throws as
            // a duplicate on the next pass.
            ctx.addTag(tag);
        }
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        int len = 0;
        // Teletex is written first because the buffer fills back to front, leaving the
        // PrintableString first in the output.
        if (teletex_string != null) {
            check(labels[1], teletex_string);
            len += teletex_string.encode(_b, true);
        }
        if (printable_string != null) {
            check(labels[0], printable_string);
            len += printable_string.encode(_b, true);
        }
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SET, len);
        return len;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PDSParameter)) return false;
        PDSParameter x = (PDSParameter) o;
        return Objects.equals(printable_string, x.printable_string) && Objects.equals(teletex_string, x.teletex_string);
    }

    public int hashCode() {
        return Objects.hash(printable_string, teletex_string);
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        if (printable_string != null) printable_string.print(_ps, labels[0], level + 1);
        if (teletex_string != null) teletex_string.print(_ps, labels[1], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
