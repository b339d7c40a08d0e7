/*
 * Wraps an X.509 Extensions sequence. It finds an extension by OID and decodes the subject key
 * identifier and key usage extensions into their wrappers. The public OID constants also serve
 * ECertificate and ECRL as lookup keys.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class EExtensions extends BaseASNWrapper<Extensions> {

    /**
     * Standard extension identifiers from the 2.5.29 arc, plus one from the 1.3.6.1.5.5.7.1 arc,
     * all used as keys for getExtension.
     */
    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = new Asn1ObjectIdentifier(new int[] {2, 5, 29, 9});
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = new Asn1ObjectIdentifier(new int[] {2, 5, 29, 14});
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = new Asn1ObjectIdentifier(new int[] {2, 5, 29, 15});
    public static final Asn1ObjectIdentifier oid_ce_cRLNumber = new Asn1ObjectIdentifier(new int[] {2, 5, 29, 20});
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = new Asn1ObjectIdentifier(new int[] {2, 5, 29, 37});
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 1, 11});

    public EExtensions(Extensions extensions) {
        super(extensions);
    }

    /**
     * A linear scan that returns the first extension whose ID matches, so a later duplicate of the
     * same OID is never returned. A null element array or no match gives null.
     */
    public EExtension getExtension(Asn1ObjectIdentifier oid) {
        if (mObject.elements != null)
            for (Extension e : mObject.elements)
                if (oid.equals(e.extnID))
                    return new EExtension(e);
        return null;
    }

    public ESubjectKeyIdentifier getSubjectKeyIdentifier() {
        EExtension e = getExtension(oid_ce_subjectKeyIdentifier);
        // The subjectKeyIdentifier value is a DER OCTET STRING; its decoded bytes are what
        // ESignerIdentifier compares.
        return e == null ? null : new ESubjectKeyIdentifier(e.decodeValue(new Asn1OctetString()));
    }

    public EKeyUsage getKeyUsage() {
        EExtension e = getExtension(oid_ce_keyUsage);
        // keyUsage is a DER BIT STRING, and decoding it yields the bit count and bytes that
        // EKeyUsage tests.
        return e == null ? null : new EKeyUsage(e.decodeValue(new Asn1BitString()));
    }
}
