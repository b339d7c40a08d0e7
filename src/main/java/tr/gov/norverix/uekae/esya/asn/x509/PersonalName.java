/*
 * Decodes and encodes a SET of up to four PrintableStrings under implicit context tags [0]..[3]: a
 * required surname and an optional given name, initials and generation qualifier. The tag number
 * doubles as the index into labels, maxLength and the array from fields(), so all three must keep
 * the same order. decode accepts the elements in any order, rejects repeats and other tags, and
 * requires surname at the end. encode checks the same bounds and writes the fields in tag order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Objects;

/**
 * PersonalName ::= SET { surname [0] IMPLICIT PrintableString (SIZE (1..40)),
 * given-name [1] IMPLICIT PrintableString (SIZE (1..16)) OPTIONAL,
 * initials [2] IMPLICIT PrintableString (SIZE (1..5)) OPTIONAL,
 * generation-qualifier [3] IMPLICIT PrintableString (SIZE (1..3)) OPTIONAL }
 */
public class PersonalName extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] labels = { "surname", "given_name", "initials", "generation_qualifier" };
    /**
     * Upper size bound per field, indexed by tag number; each field also needs at least one
     * character.
     */
    private static final int[] maxLength = { 40, 16, 5, 3 };

    static {
        setKey(KeyConstants.KEY);
    }

    public Asn1PrintableString surname;
    public Asn1PrintableString given_name;
    public Asn1PrintableString initials;
    public Asn1PrintableString generation_qualifier;

    public PersonalName() {
        init();
    }

    public PersonalName(Asn1PrintableString surname, Asn1PrintableString given_name, Asn1PrintableString initials,
        Asn1PrintableString generation_qualifier) {
        this.surname = surname;
        this.given_name = given_name;
        this.initials = initials;
        this.generation_qualifier = generation_qualifier;
    }

    public PersonalName(String surname, String given_name, String initials, String generation_qualifier) {
        // surname is wrapped without a null check, unlike the optional fields, which stay null
        // when null is passed.
        this.surname = new Asn1PrintableString(surname);
        this.given_name = given_name == null ? null : new Asn1PrintableString(given_name);
        this.initials = initials == null ? null : new Asn1PrintableString(initials);
        this.generation_qualifier = generation_qualifier == null ? null : new Asn1PrintableString(generation_qualifier);
    }

    public void init() {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }

    /**
     * Builds a fresh array in tag order on each call; writing to it does not change the fields.
     */
    private Asn1PrintableString[] fields() {
        return new Asn1PrintableString[] { surname, given_name, initials, generation_qualifier };
    }

    private static void check(int i, Asn1PrintableString s) throws Asn1Exception {
        // For example, initials of length 6 exceed maxLength[2] of 5 and throw, while a
        // 40-character surname passes.
        if (s.getLength() < 1 || s.getLength() > maxLength[i])
            throw new Asn1ConsVioException(labels[i], s.getLength());
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag(_b, Asn1Tag.SET) : implicitLength;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        Asn1Tag tag = new Asn1Tag();
        while (!ctx.expired()) {
            // The header is consumed here, so the string decodes with explicit false using
            // elemLen.
            int elemLen = _b.decodeTagAndLength(tag);
            // Only primitive context-specific tags 0..3 belong to this SET; a constructed or
            // universal tag throws.
            if (tag.tagClass != 0x80 || tag.form != 0 || tag.id > 3)
                throw new Asn1NotInSetException(_b, tag);
            // Because the tag is recorded before decoding, a second [1], for example, throws as a
            // duplicate.
            if (ctx.hasDecoded(tag))
                throw new Asn1SetDuplicateException(_b, tag);
            ctx.addTag(tag);
            Asn1PrintableString s = new Asn1PrintableString();
            s.decode(_b, false, elemLen);
            // tag.id is already known to be 0..3, so it stays within maxLength and labels.
            check(tag.id, s);
            switch (tag.id) {
                case 0: surname = s; break;
                case 1: given_name = s; break;
                case 2: initials = s; break;
                default: generation_qualifier = s; break;
            }
        }
        // surname may appear anywhere in the SET, so its presence can only be checked after all
        // elements are read.
        if (surname == null) throw new Asn1MissingRequiredException(_b, labels[0]);
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        if (surname == null) throw new Asn1MissingRequiredException(labels[0]);
        Asn1PrintableString[] f = fields();
        int len = 0;
        // Counting down from 3 to 0 with the back-to-front buffer puts surname first in the
        // output; index i is also the tag number.
        for (int i = f.length - 1; i >= 0; i--) {
            if (f[i] == null) continue;
            check(i, f[i]);
            int l = f[i].encode(_b, false);
            len += l + _b.encodeTagAndLength((short) 0x80, (short) 0, i, l);
        }
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SET, len);
        return len;
    }

    public boolean equals(Object o) {
        // Compares the four fields pairwise through Arrays.equals, so matching nulls and equal
        // strings in each position make two names equal.
        return o instanceof PersonalName && Arrays.equals(fields(), ((PersonalName) o).fields());
    }

    public int hashCode() {
        return Objects.hash((Object[]) fields());
    }

    public void print(PrintStream _ps, String name, int level)
    {
        indent(_ps, level);
        _ps.println(name + " {");
        Asn1PrintableString[] f = fields();
        for (int i = 0; i < f.length; i++)
            if (f[i] != null) f[i].print(_ps, labels[i], level + 1);
        indent(_ps, level);
        _ps.println("}");
    }
}
