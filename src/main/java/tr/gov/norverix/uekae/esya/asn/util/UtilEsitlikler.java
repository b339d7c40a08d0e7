/*
 * Compares object identifiers, distinguished names and OCSP responder ids by content rather than
 * by object identity. Name comparison walks the RDNs in order and matches each RDN's attributes as
 * an unordered set. Attribute values are compared as normalized text when both decode as directory
 * strings, and as raw encoded bytes otherwise.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.util.Arrays;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Equality ("esitlik") of ASN.1 values by meaning rather than by encoding.
 */
public class UtilEsitlikler
{
    /**
     * Two nulls are equal and a single null is not. Otherwise the arc arrays must match element by
     * element.
     */
    public static boolean esitMi(Asn1ObjectIdentifier a, Asn1ObjectIdentifier b)
    {
        if (a == null || b == null) return a == b;
        return Arrays.equals(a.value, b.value);
    }

    /**
     * Names match when their RDNs match in order; the attributes of one RDN in any order. String values
     * compare without regard to string type, case and runs of white space (RFC 5280 7.1); others by encoding.
     */
    public static boolean esitMi(Name a, Name b)
    {
        if (a == null || b == null) return a == b;
        RelativeDistinguishedName[] x = rdns(a), y = rdns(b);
        if (x.length != y.length) return false;
        for (int i = 0; i < x.length; i++)
            if (!esitMi(x[i], y[i])) return false;
        return true;
    }

    /** Responder ids match when both are the same name or the same key hash. */
    public static boolean esitMi(ResponderID a, ResponderID b)
    {
        if (a == null || b == null) return a == b;
        if (a.getChoiceID() != b.getChoiceID()) return false;
        // A byName pair is compared through the name rules. Any other choice is read as an octet
        // string and compared by bytes.
        if (a.getChoiceID() == ResponderID._BYNAME)
            return esitMi((Name) a.getElement(), (Name) b.getElement());
        return Arrays.equals(((Asn1OctetString) a.getElement()).value, ((Asn1OctetString) b.getElement()).value);
    }

    private static RelativeDistinguishedName[] rdns(Name name)
    {
        // A null sequence or a null element array counts as zero RDNs, so two such names are
        // equal.
        RDNSequence seq = (RDNSequence) name.getElement();
        return seq == null || seq.elements == null ? new RelativeDistinguishedName[0] : seq.elements;
    }

    private static boolean esitMi(RelativeDistinguishedName a, RelativeDistinguishedName b)
    {
        if (a.elements.length != b.elements.length) return false;
        // Each attribute of a must claim a distinct, not yet used attribute of b. For a {CN, O}
        // and b {O, CN}, CN claims index 1 and O claims index 0, so the RDNs match.
        boolean[] used = new boolean[b.elements.length];
        outer:
        for (AttributeTypeAndValue x : a.elements) {
            for (int j = 0; j < used.length; j++) {
                if (!used[j] && esitMi(x, b.elements[j])) {
                    used[j] = true;
                    continue outer;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean esitMi(AttributeTypeAndValue a, AttributeTypeAndValue b)
    {
        if (!esitMi(a.type, b.type)) return false;
        String x = text(a.value), y = text(b.value);
        // Text is compared only when both sides decode as strings, so a UTF8String "Foo  Bar"
        // equals a PrintableString "FOO BAR". Otherwise the raw encodings must be identical.
        if (x != null && y != null) return normalize(x).equals(normalize(y));
        return Arrays.equals(a.value.value, b.value.value);
    }

    /** The text of a string value, or null when the value is not one of the directory string types. */
    private static String text(Asn1OpenType value)
    {
        if (value == null || value.value == null || value.value.length == 0) return null;
        try {
            Asn1DerDecodeBuffer buf = new Asn1DerDecodeBuffer(value.value);
            // The first byte is the universal tag: 0x0C UTF8String, 0x13 PrintableString, 0x14
            // T61String, 0x16 IA5String, 0x1C UniversalString, 0x1E BMPString.
            switch (value.value[0]) {
                case 0x0C: { Asn1UTF8String s = new Asn1UTF8String(); s.decode(buf); return s.value; }
                case 0x13: { Asn1PrintableString s = new Asn1PrintableString(); s.decode(buf); return s.value; }
                case 0x14: { Asn1T61String s = new Asn1T61String(); s.decode(buf); return s.value; }
                case 0x16: { Asn1IA5String s = new Asn1IA5String(); s.decode(buf); return s.value; }
                case 0x1C: { Asn1UniversalString s = new Asn1UniversalString(); s.decode(buf); return s.value; }
                case 0x1E: { Asn1BMPString s = new Asn1BMPString(); s.decode(buf); return s.value; }
                default: return null;
            }
        } catch (Exception e) {
            // A value that fails to decode yields null, which makes the caller fall back to byte
            // comparison.
            return null;
        }
    }

    private static String normalize(String s)
    {
        // Trims, collapses each run of white space to one space, then upper-cases and lower-cases
        // in the root locale. For example, "Straße" and "STRASSE" both become "strasse", and "
        // Foo\tBAR " becomes "foo bar".
        return s.trim().replaceAll("\\s+", " ").toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT);
    }
}
