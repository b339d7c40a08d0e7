/*
 * Binds the signer's certificate into the signed attributes by hashing its DER encoding and
 * identifying it by issuer and serial number. The digest algorithm comes from P_DIGEST_ALGORITHM
 * and defaults to SHA-256 when absent. With SHA-1 it builds the older signing-certificate
 * structure and switches the reported OID; otherwise it builds signing-certificate-v2.
 * getAttributeOID gives the matching OID only after setValue has run.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertID;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertID;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * signing-certificate-v2 signed attribute (RFC 5035); with SHA-1 the signing-certificate (v1) attribute.
 */
public class SigningCertificateV2Attr extends BaseAttribute {

    /**
     * Not final, because setValue switches it to the v1 OID for SHA-1. Nothing switches it back on
     * the same instance.
     */
    private Asn1ObjectIdentifier mOID = AttributeOIDs.id_aa_signingCertificateV2;

    public void setValue() throws CMSSignatureException {
        ECertificate cert = _getParameter(EParameters.P_SIGNING_CERTIFICATE, ECertificate.class, true);
        DigestAlg digestAlg = _getParameter(EParameters.P_DIGEST_ALGORITHM, DigestAlg.class, false);
        if (digestAlg == null)
            digestAlg = DigestAlg.SHA256;
        byte[] hash;
        try {
            hash = DigestUtil.digest(digestAlg, cert.getEncoded());
        } catch (CryptoException e) {
            throw new CMSSignatureException(e);
        }
        // The issuer goes in as a single directoryName GeneralName and is paired with the serial
        // number, so the certificate is named as well as hashed.
        GeneralName name = new GeneralName();
        name.set_directoryName(cert.getObject().tbsCertificate.issuer);
        IssuerSerial issuerSerial = new IssuerSerial(new GeneralNames(new GeneralName[] {name}),
                new Asn1BigInteger(cert.getSerialNumber()));
        // ESSCertID has no algorithm field and its hash is SHA-1 by definition, so only this case
        // uses the v1 structure.
        if (digestAlg == DigestAlg.SHA1) {
            mOID = AttributeOIDs.id_aa_signingCertificate;
            _setValue(new SigningCertificate(new _SeqOfESSCertID(new ESSCertID[] {new ESSCertID(hash, issuerSerial)})));
        } else {
            // RFC 5035 makes SHA-256 the default hashAlgorithm, so the field is left out for
            // SHA-256 and written explicitly for any other algorithm, for example SHA-384.
            AlgorithmIdentifier alg = digestAlg == DigestAlg.SHA256 ? null : new AlgorithmIdentifier(digestAlg.getOID());
            _setValue(new SigningCertificateV2(new _SeqOfESSCertIDv2(new ESSCertIDv2[] {new ESSCertIDv2(alg, hash, issuerSerial)})));
        }
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return mOID;
    }

    public boolean isSigned() {
        return true;
    }
}
