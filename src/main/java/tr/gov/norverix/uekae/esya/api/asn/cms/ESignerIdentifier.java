/*
 * Wraps a CMS SignerIdentifier, a choice between an issuer-and-serial-number pair and a subject
 * key identifier, and matches it against certificates. Each getter returns null unless the choice
 * holds its own alternative, and isEqual uses the two getters to pick which comparison applies.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;

public class ESignerIdentifier extends BaseASNWrapper<SignerIdentifier> {

    public ESignerIdentifier(SignerIdentifier signerIdentifier) {
        super(signerIdentifier);
    }

    public EIssuerAndSerialNumber getIssuerAndSerialNumber() {
        return mObject.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER
                ? new EIssuerAndSerialNumber((IssuerAndSerialNumber) mObject.getElement()) : null;
    }

    public byte[] getSubjectKeyIdentifier() {
        return mObject.getChoiceID() == SignerIdentifier._SUBJECTKEYIDENTIFIER
                ? ((Asn1OctetString) mObject.getElement()).value : null;
    }

    // True when the identifier names this certificate.
    public boolean isEqual(ECertificate certificate) {
        // Issuer-and-serial form: the serial number and the issuer name must both equal the
        // certificate's.
        EIssuerAndSerialNumber issuerSerial = getIssuerAndSerialNumber();
        if (issuerSerial != null)
            return issuerSerial.getSerialNumber().equals(certificate.getSerialNumber())
                    && issuerSerial.getIssuer().equals(certificate.getIssuer());
        // Key identifier form: there is a match only when the certificate carries a
        // subjectKeyIdentifier extension whose bytes equal the identifier's. A certificate without
        // extensions, or without that extension, never matches, and any exception while reading
        // the extension also counts as no match.
        try {
            EExtensions extensions = certificate.getExtensions();
            ESubjectKeyIdentifier ski = extensions == null ? null : extensions.getSubjectKeyIdentifier();
            return ski != null && Arrays.equals(ski.getValue(), getSubjectKeyIdentifier());
        } catch (Exception e) {
            return false;
        }
    }
}
