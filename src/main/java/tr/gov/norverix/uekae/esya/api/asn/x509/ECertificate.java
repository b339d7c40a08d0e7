/*
 * Wraps an X.509 certificate, either decoded from bytes or adopted already decoded, and reads its
 * names, serial number, extensions and public key info from the to-be-signed part. It converts
 * itself to a JDK X509Certificate by re-parsing its own encoding. It tests its extended key usage
 * for time stamping through EExtensions and EExtension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class ECertificate extends BaseASNWrapper<Certificate> {

    /**
     * The time stamping purpose that isTimeStampingCertificate searches for in the extended key
     * usage list.
     */
    private static final Asn1ObjectIdentifier oid_kp_timeStamping = new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 3, 8});

    public ECertificate(byte[] certificate) throws ESYAException {
        super(certificate, new Certificate());
    }

    public ECertificate(Certificate certificate) {
        super(certificate);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }


    public EExtensions getExtensions() {
        // Null when the certificate has no extensions field, so callers check for null before
        // looking up an extension.
        return mObject.tbsCertificate.extensions == null ? null : new EExtensions(mObject.tbsCertificate.extensions);
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return mObject.tbsCertificate.subjectPublicKeyInfo;
    }

    public X509Certificate asX509Certificate() throws ESYAException {
        // Builds the JDK certificate from getEncoded, so the result reflects the encoding the base
        // wrapper produces. A parse failure is wrapped in ESYAException.
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(getEncoded()));
        } catch (CertificateException e) {
            throw new ESYAException(e);
        }
    }

    public boolean isTimeStampingCertificate() {
        EExtensions extensions = getExtensions();
        // True only when the extKeyUsage extension is present and its purpose list contains the
        // time stamping OID. A missing extension gives false, and a malformed one throws from
        // decodeValue.
        EExtension eku = extensions == null ? null : extensions.getExtension(EExtensions.oid_ce_extKeyUsage);
        return eku != null && Arrays.asList(eku.decodeValue(new ExtKeyUsageSyntax()).elements).contains(oid_kp_timeStamping);
    }

    @Override
    public String toString() {
        // For example, subject CN=Test with serial 255 prints as "CN=Test (ff)": the serial
        // appears in lowercase hex without leading zeros.
        return getSubject().stringValue() + " (" + getSerialNumber().toString(16) + ")";
    }
}
