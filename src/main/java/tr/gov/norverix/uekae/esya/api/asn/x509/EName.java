/*
 * Wraps an X.509 distinguished name. It finds single attribute values such as commonName and
 * serialNumber, and renders the whole name as an RFC 4514 style string. Both paths walk the RDN
 * sequence returned by rdns. valueString decodes each value according to its string tag, and
 * typeName names each type, preferring the short names kept for the 2.5.4 arc.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1CharString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

public class EName extends BaseASNWrapper<Name> {

    /**
     * Arc prefix of X.520 attribute types; isX520 compares a type's first three arcs against it.
     */
    private static final int[] oid_at = {2, 5, 4};
    private static final String[][] shortNames = {{"3", "CN"}, {"5", "SERIALNUMBER"}, {"6", "C"}, {"7", "L"},
            {"8", "ST"}, {"9", "STREET"}, {"10", "O"}, {"11", "OU"}, {"12", "T"}, {"42", "GIVENNAME"}, {"4", "SURNAME"}};

    public EName(Name name) {
        super(name);
    }

    public String getCommonNameAttribute() {
        return findAttribute(3);
    }

    public String getSerialNumberAttribute() {
        return findAttribute(5);
    }

    // First value of the attribute 2.5.4.<id>, or null.
    private String findAttribute(int id) {
        // Searches the RDNs in encoded order and returns the first value whose type is exactly
        // four arcs long, ends in the id and starts with 2.5.4. The length test runs first, which
        // keeps isX520's reads of arcs 0 to 2 in bounds. The value is returned unescaped.
        for (RelativeDistinguishedName rdn : rdns())
            for (AttributeTypeAndValue atv : rdn.elements)
                if (atv.type.value.length == 4 && atv.type.value[3] == id && isX520(atv.type))
                    return valueString(atv.value, false);
        return null;
    }

    private RelativeDistinguishedName[] rdns() {
        // A choice that holds no RDN sequence, or a sequence without elements, counts as an empty
        // name: stringValue then gives an empty string and every lookup gives null.
        RDNSequence seq = (RDNSequence) mObject.getElement();
        return seq == null || seq.elements == null ? new RelativeDistinguishedName[0] : seq.elements;
    }

    private static boolean isX520(Asn1ObjectIdentifier type) {
        return type.value[0] == oid_at[0] && type.value[1] == oid_at[1] && type.value[2] == oid_at[2];
    }

    private static String valueString(Asn1OpenType value, boolean escaped) {
        Asn1CharString s;
        // The first byte is the value's DER tag and picks the string type to decode: 0x0C
        // UTF8String, 0x13 PrintableString, 0x14 T61String, 0x16 IA5String, 0x1C UniversalString,
        // 0x1E BMPString.
        switch (value.value[0]) {
            case 0x0C: s = new Asn1UTF8String(); break;
            case 0x13: s = new Asn1PrintableString(); break;
            case 0x14: s = new Asn1T61String(); break;
            case 0x16: s = new Asn1IA5String(); break;
            case 0x1C: s = new Asn1UniversalString(); break;
            case 0x1E: s = new Asn1BMPString(); break;
            // Any other tag, like a failed decode below, falls back to '#' followed by the whole
            // encoding in hex. The output is padded to two digits per byte so leading zero bytes
            // survive; for example, bytes 04 01 41 give #040141.
            default: return "#" + String.format("%0" + (value.value.length * 2) + "x", new BigInteger(1, value.value));
        }
        try {
            s.decode(new Asn1DerDecodeBuffer(value.value));
        } catch (Exception e) {
            return "#" + String.format("%0" + (value.value.length * 2) + "x", new BigInteger(1, value.value));
        }
        // escaped as RFC 4514 2.4 asks: the special characters, a leading '#' or space and a trailing space
        return escaped ? s.value.replaceAll("[,+\"\\\\<>;=]|^[# ]| $", "\\\\$0") : s.value;
    }

    private static String typeName(Asn1ObjectIdentifier type) {
        // A four-arc 2.5.4 type listed in shortNames gets its short name. Any other type joins all
        // its arcs with dots, for example 1.2.3.
        if (type.value.length == 4 && isX520(type))
            for (String[] n : shortNames)
                if (n[0].equals(String.valueOf(type.value[3])))
                    return n[1];
        StringBuilder b = new StringBuilder();
        for (int arc : type.value)
            b.append(b.length() == 0 ? "" : ".").append(arc);
        return b.toString();
    }

    // RFC 4514 style: last RDN first, attributes joined by ',' and multi-valued RDNs by '+'.
    public String stringValue() {
        StringBuilder b = new StringBuilder();
        RelativeDistinguishedName[] rdns = rdns();
        // For example, an encoded sequence C=TR, O=Org, CN=Test prints as CN=Test,O=Org,C=TR.
        for (int i = rdns.length - 1; i >= 0; i--) {
            if (b.length() > 0)
                b.append(',');
            for (int j = 0; j < rdns[i].elements.length; j++) {
                AttributeTypeAndValue atv = rdns[i].elements[j];
                // Values are escaped here, unlike the results of findAttribute.
                b.append(j == 0 ? "" : "+").append(typeName(atv.type)).append('=').append(valueString(atv.value, true));
            }
        }
        return b.toString();
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
