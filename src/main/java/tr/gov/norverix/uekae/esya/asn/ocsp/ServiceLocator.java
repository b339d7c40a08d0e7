/*
 * Encodes and decodes a two-field ASN.1 SEQUENCE in BER through the asn1j runtime: an issuer Name
 * followed by an AuthorityInfoAccessSyntax locator, both required. decode optionally reads the
 * outer SEQUENCE header, clears the fields with init, then parses each field in order inside a
 * length-bounded context. encode writes the fields into the buffer and can add the SEQUENCE
 * header. Both read the shared _ocspValues.branchFlag to choose their path, and print dumps the
 * fields as an indented tree using labels from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ServiceLocator extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Labels built once in the static initializer and looked up by index; entries are passed to
     * Asn1MissingRequiredException and used as print headings.
     */
    private static final String[] strings;

    public Name issuer;
    public AuthorityInfoAccessSyntax locator;

    /**
     * Fills the label table by XOR-ing each char array with a key chosen by the index modulo 5 and
     * interning each result, before any instance exists.
     */
    static
    {
        String[] t = new String[7];
        char[] c = "\r)".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[0] = new String(c).intern();
        c = "A=08`B ".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[1] = new String(c).intern();
        c = "D! ,q_".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[2] = new String(c).intern();
        c = "A=08`B ".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[3] = new String(c).intern();
        c = "D! ,q_".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[4] = new String(c).intern();
        c = "D! ,q_".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[5] = new String(c).intern();
        c = "A=08`B ".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        20 : 89) : 83) : 82) : 45));
        t[6] = new String(c).intern();
        strings = t;
        setKey(OcspEmptyKey.key);
    }

    /**
     * Starts with both fields null; encode raises Asn1MissingRequiredException while either field
     * is still null.
     */
    public ServiceLocator()
    {
        init();
    }

    /**
     * Stores the references as given without calling init or copying them, so a null argument
     * makes encode throw later.
     */
    public ServiceLocator(Name issuer, AuthorityInfoAccessSyntax locator)
    {
        this.issuer = issuer;
        this.locator = locator;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer,
                       boolean explicit,
                       int expectedLength
    ) throws Asn1Exception, IOException
    {
        // Snapshot of the shared flag; each field loop below breaks out only when its tag matched
        // and this value is false.
        boolean flag = _ocspValues.branchFlag;
        if (explicit) {
            try {
                // With explicit tagging the SEQUENCE header is consumed here and its content
                // length replaces expectedLength; with implicit tagging the caller has already
                // read the tag and passes the length in.
                expectedLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
        // Clears earlier values so a reused instance never keeps a field from a previous decode.
        init();
        // Limits element matching to expectedLength bytes of content; l receives the length of
        // each matched element.
        Asn1BerDecodeContext decorder = new Asn1BerDecodeContext(buffer, expectedLength);
        IntHolder l = new IntHolder();
        try {
            do {
                // Tag (0, 32, 16) is universal class, constructed form, number 16, which is
                // SEQUENCE; the issuer is expected first.
                if (decorder.matchElemTag((short) 0, (short) 32, 16, l, false)) {
                    issuer = new Name();
                    issuer.decode(buffer, true, l.value);
                    if (!flag) {
                        break;
                    }
                }
                // Reached whenever the break above did not run, so a missing or mismatched issuer
                // fails with the label in strings[5].
                try {
                    throw new Asn1MissingRequiredException(buffer, strings[5]);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
            } while (false);
            do {
                // The locator also starts with a SEQUENCE tag, so it is recognised only by its
                // position after the issuer.
                if (decorder.matchElemTag((short) 0, (short) 32, 16, l, false)) {
                    locator = new AuthorityInfoAccessSyntax();
                    locator.decode(buffer, true, l.value);
                    if (!flag) {
                        break;
                    }
                }
                try {
                    throw new Asn1MissingRequiredException(buffer, strings[6]);
                } catch (Asn1Exception _ex1) {
                    throw _ex1;
                }
            } while (false);
            // Leftover content is checked: another SEQUENCE tag raises Asn1SeqOrderException,
            // while any other tag returns at once and leaves those bytes unread.
            if (!decorder.expired()) {
                Asn1Tag tag = buffer.peekTag();
                try {
                    if (tag.equals((short) 0, (short) 32, 16)) {
                        throw new Asn1SeqOrderException();
                    }
                    else {
                        return;
                    }
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
        } catch (Asn1Exception _ex2) {
            throw _ex2;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer,
                      boolean explicit
    ) throws Asn1Exception
    {
        boolean flag = _ocspValues.branchFlag;
        // Running count of bytes written, returned so an enclosing type can size its own length
        // field.
        int tagCount = 0;
        // The BER encode buffer fills from the end toward the front, so locator is written before
        // issuer and the output reads issuer then locator.
        if (locator != null) {
            tagCount += locator.encode(buffer, true);
            if (!flag) {
                if (issuer != null) {
                    tagCount += issuer.encode(buffer, true);
                    if (flag) {
                        throw new Asn1MissingRequiredException(strings[4]);
                    }
                }
                else {
                    try {
                        throw new Asn1MissingRequiredException(strings[4]);
                    } catch (Asn1Exception _ex) {
                        throw _ex;
                    }
                }
            }
            else {
                try {
                    throw new Asn1MissingRequiredException(strings[3]);
                } catch (Asn1Exception _ex1) {
                    throw _ex1;
                }
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(strings[3]);
            } catch (Asn1Exception _ex2) {
                throw _ex2;
            }
        }
        // The header covers all bytes counted so far, e.g. a 30-byte issuer and a 40-byte locator
        // give 70, and the tag byte plus a one-byte length raise the total to 72.
        if (explicit) {
            tagCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tagCount);
        }
        return tagCount;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init()
    {
        issuer = null;
        locator = null;
    }

    /**
     * Writes the name and a heading at the given indent, each present field one level deeper, then
     * a closing brace back at the original indent; null fields are skipped silently.
     */
    @Override
    public void print(PrintStream stream, String name, int index)
    {
        try {
            indent(stream, index);
            stream.println(name + strings[0]);
            try {
                if (issuer != null) {
                    issuer.print(stream, strings[2], index + 1);
                }
            } catch (Asn1MissingRequiredException _ex) {
                throw _ex;
            }
            try {
                if (locator != null) {
                    locator.print(stream, strings[1], index + 1);
                }
            } catch (Asn1MissingRequiredException _ex1) {
                throw _ex1;
            }
            indent(stream, index);
            stream.println("}");
        } catch (Asn1MissingRequiredException _ex2) {
            throw _ex2;
        }
    }
}
