/*
 * Parses a textual distinguished name into a Name that holds an RDNSequence. string2Name moves
 * through the string with a one-element int array that serves as a shared cursor. skipSpaces, type
 * and value each move that cursor past the text they consume. type maps the text before '=' to an
 * object identifier, from the keyword table or from dotted digits. value reads the text after '='
 * and passes it to encode, which picks a string type for the attribute and keeps the DER bytes as
 * an open type. Attributes joined by '+' gather into one RDN until a ',' or ';' or the end of the
 * string closes it.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Distinguished name helpers.
 */
public class UtilName
{
    /**
     * Maps each keyword to its OID arcs, matched by type without regard to case; SN, T and E give
     * the same arcs as SURNAME, TITLE and EMAILADDRESS.
     */
    private static final Object[][] keywords = {
        { "CN", new int[] { 2, 5, 4, 3 } }, { "SURNAME", new int[] { 2, 5, 4, 4 } }, { "SN", new int[] { 2, 5, 4, 4 } },
        { "SERIALNUMBER", new int[] { 2, 5, 4, 5 } }, { "C", new int[] { 2, 5, 4, 6 } }, { "L", new int[] { 2, 5, 4, 7 } },
        { "ST", new int[] { 2, 5, 4, 8 } }, { "STREET", new int[] { 2, 5, 4, 9 } }, { "O", new int[] { 2, 5, 4, 10 } },
        { "OU", new int[] { 2, 5, 4, 11 } }, { "T", new int[] { 2, 5, 4, 12 } }, { "TITLE", new int[] { 2, 5, 4, 12 } },
        { "GIVENNAME", new int[] { 2, 5, 4, 42 } }, { "INITIALS", new int[] { 2, 5, 4, 43 } },
        { "DNQUALIFIER", new int[] { 2, 5, 4, 46 } }, { "PSEUDONYM", new int[] { 2, 5, 4, 65 } },
        { "DC", new int[] { 0, 9, 2342, 19200300, 100, 1, 25 } }, { "UID", new int[] { 0, 9, 2342, 19200300, 100, 1, 1 } },
        { "E", new int[] { 1, 2, 840, 113549, 1, 9, 1 } }, { "EMAILADDRESS", new int[] { 1, 2, 840, 113549, 1, 9, 1 } } };

    /**
     * Parses a string DN (RFC 4514: "CN=a,O=b", '+' joins the attributes of one RDN, values may be quoted,
     * escaped with '\' or given as '#' and hex BER) into a Name. With reverse set the string lists the last
     * RDN first, as LDAP does; otherwise it is in the order of the encoding.
     */
    public static Name string2Name(String dn, boolean reverse) throws Asn1ValueParseException
    {
        // Finished RDNs in string order; atvs holds the attributes of the RDN that is still open
        // across '+' separators.
        List<RelativeDistinguishedName> rdns = new ArrayList<RelativeDistinguishedName>();
        List<AttributeTypeAndValue> atvs = new ArrayList<AttributeTypeAndValue>();
        // Passed by reference so that skipSpaces and value can move the same position forward.
        int[] pos = { 0 };
        int n = dn.length();
        // An empty or all-space dn never enters the loop and yields a Name with no RDNs; a
        // trailing ',' is accepted because only spaces remain after it.
        while (skipSpaces(dn, pos) < n) {
            // The type runs to the first '=' after the cursor, so 'CN' with no '=' anywhere after
            // it fails here.
            int eq = dn.indexOf('=', pos[0]);
            if (eq < 0) throw new Asn1ValueParseException("missing '=' in " + dn);
            Asn1ObjectIdentifier type = type(dn.substring(pos[0], eq).trim());
            pos[0] = eq + 1;
            atvs.add(new AttributeTypeAndValue(type, value(dn, pos, type)));
            // The end of the string counts as ','. For 'CN=a+O=b', the '+' keeps CN in atvs, and
            // the end then closes CN and O into one RDN.
            char sep = pos[0] < n ? dn.charAt(pos[0]++) : ',';
            if (sep != ',' && sep != ';' && sep != '+') throw new Asn1ValueParseException("unexpected '" + sep + "' in " + dn);
            if (sep != '+') {
                rdns.add(new RelativeDistinguishedName(atvs.toArray(new AttributeTypeAndValue[atvs.size()])));
                atvs.clear();
            }
        }
        // Reached only with a dangling '+', as in 'CN=a+', where the open RDN still waits for
        // another attribute.
        if (!atvs.isEmpty()) throw new Asn1ValueParseException("missing attribute after '+' in " + dn);
        // Example: 'CN=a,O=b' gives the RDNs [CN=a, O=b], or [O=b, CN=a] when reverse is set.
        if (reverse) Collections.reverse(rdns);
        RDNSequence seq = new RDNSequence(rdns.toArray(new RelativeDistinguishedName[rdns.size()]));
        return new Name(Name._RDNSEQUENCE, seq);
    }

    /**
     * Skips only the ' ' character, not tabs, and returns the new position, which string2Name
     * compares with the length to find the end.
     */
    private static int skipSpaces(String s, int[] pos)
    {
        while (pos[0] < s.length() && s.charAt(pos[0]) == ' ') pos[0]++;
        return pos[0];
    }

    private static Asn1ObjectIdentifier type(String name) throws Asn1ValueParseException
    {
        // Keywords are tried before the numeric form, on text that string2Name has already
        // trimmed.
        for (Object[] k : keywords)
            if (((String) k[0]).equalsIgnoreCase(name)) return new Asn1ObjectIdentifier((int[]) k[1]);
        String dotted = name.toUpperCase(Locale.ROOT).startsWith("OID.") ? name.substring(4) : name;
        try {
            String[] parts = dotted.split("\\.");
            int[] arcs = new int[parts.length];
            for (int i = 0; i < parts.length; i++) arcs[i] = Integer.parseInt(parts[i]);
            // A lone number such as '5' is refused here; an empty arc such as the one in '2..5'
            // already fails in parseInt.
            if (arcs.length < 2) throw new NumberFormatException(name);
            return new Asn1ObjectIdentifier(arcs);
        } catch (NumberFormatException e) {
            // Any arc that is not a number is reported as an unknown type rather than as a number
            // error.
            throw new Asn1ValueParseException("unknown attribute type " + name);
        }
    }

    /** Reads one value up to an unescaped ',', ';' or '+', leaving pos on that separator. */
    private static Asn1OpenType value(String s, int[] pos, Asn1ObjectIdentifier type) throws Asn1ValueParseException
    {
        int n = s.length();
        int i = skipSpaces(s, pos);
        // '#' starts hex BER that is stored as given and not re-encoded: '#0403616263' becomes a
        // 5-byte open type.
        if (i < n && s.charAt(i) == '#') {
            int end = i + 1;
            while (end < n && Character.digit(s.charAt(end), 16) >= 0) end++;
            // The run of hex digits must be non-empty and even in length. It stops at the first
            // non-hex character, which string2Name must then find to be a separator.
            if ((end - i - 1) % 2 != 0 || end == i + 1) throw new Asn1ValueParseException("bad hex value in " + s);
            byte[] ber = new byte[(end - i - 1) / 2];
            for (int k = 0; k < ber.length; k++) ber[k] = (byte) Integer.parseInt(s.substring(i + 1 + 2 * k, i + 3 + 2 * k), 16);
            pos[0] = end;
            skipSpaces(s, pos);
            return new Asn1OpenType(ber);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // After a leading quote, the loop ends at the closing quote, so ',', ';' and '+' inside
        // the quotes are kept as text.
        boolean quoted = i < n && s.charAt(i) == '"';
        if (quoted) i++;
        // keep is the length of out up to the last byte that counts; unquoted, unescaped spaces
        // never raise it, so 'CN=ab  ,O=x' yields 'ab'.
        int keep = 0;
        for (; i < n; i++) {
            int c = s.codePointAt(i);
            // The separator check runs before escapes are read, so a separator or quote escaped
            // with a backslash stays part of the value.
            if (quoted ? c == '"' : c == ',' || c == ';' || c == '+') break;
            // A backslash that is the last character has nothing to escape and is kept as a
            // literal backslash.
            boolean escaped = c == '\\' && i + 1 < n;
            if (escaped) {
                c = s.codePointAt(++i);
                // Two hex digits after a backslash give one raw byte: 'a\2Cb' yields a, 0x2C, b,
                // which decodes as 'a,b'. The extra i++ and the loop's own step move past both
                // digits.
                if (i + 1 < n && Character.digit(c, 16) >= 0 && Character.digit(s.charAt(i + 1), 16) >= 0) {
                    out.write(Integer.parseInt(s.substring(i, i + 2), 16));
                    i++;
                    keep = out.size();
                    continue;
                }
            }
            // Other characters are written as UTF-8, so they can sit beside raw bytes from hex
            // escapes; the buffer is decoded only once, at the end.
            byte[] b = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
            // Steps over the second half of a surrogate pair, because codePointAt has already read
            // both halves.
            i += Character.charCount(c) - 1;
            // Escaped or quoted spaces still count toward keep, so an escaped trailing space
            // survives.
            if (c != ' ' || quoted || escaped) keep = out.size();
        }
        if (quoted) {
            // Reaching the end with no closing quote is an error; otherwise the closing quote
            // itself is stepped over.
            if (i >= n) throw new Asn1ValueParseException("unterminated quote in " + s);
            i++;
        }
        pos[0] = i;
        skipSpaces(s, pos);
        byte[] bytes = out.toByteArray();
        return encode(type, new String(bytes, 0, keep, StandardCharsets.UTF_8));
    }

    /** Country, serial number and dnQualifier are PrintableString, e-mail and DC IA5String, the rest UTF8String. */
    private static Asn1OpenType encode(Asn1ObjectIdentifier type, String text) throws Asn1ValueParseException
    {
        // Each test rebuilds a keyword's OID through type and compares the arcs. UID and any
        // dotted OID fall through to UTF8String.
        Asn1Type v;
        if (type.equals(type("C")) || type.equals(type("SERIALNUMBER")) || type.equals(type("DNQUALIFIER")))
            v = new Asn1PrintableString(text);
        else if (type.equals(type("E")) || type.equals(type("DC")))
            v = new Asn1IA5String(text);
        else
            v = new Asn1UTF8String(text);
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        // Encodes with the value's own universal tag, so the open type carries a complete
        // tag-length-value.
        v.encode(buf, true);
        return new Asn1OpenType(buf.getMsgCopy());
    }
}
