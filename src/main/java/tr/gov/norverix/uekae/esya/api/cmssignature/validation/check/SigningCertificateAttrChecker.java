/*
 * Checks a signer's signing-certificate attribute against its certificate. It reads the v2 and v1
 * signed attributes and decodes the first value of the one it uses. It then compares the first
 * certificate ID's hash, and its serial number when present, with the signer's certificate. The
 * outcome is false unless a comparison succeeds.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Arrays;
import java.util.List;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;

/**
 * Checks that the signing-certificate(-v2) attribute names the signer's certificate: its hash and serial number.
 */
public class SigningCertificateAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aResult) {
        aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER), SigningCertificateAttrChecker.class);
        ECertificate cert = aSigner.getSignerCertificate();
        List<EAttribute> v2 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
        List<EAttribute> v1 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificate);
        boolean ok = false;
        try {
            // v2 takes precedence: when both attributes are present, only v2 is read. No
            // certificate, or neither attribute, leaves ok false and the result UNSUCCESS.
            if (cert != null && !v2.isEmpty()) {
                SigningCertificateV2 value = new SigningCertificateV2();
                value.decode(new Asn1DerDecodeBuffer(v2.get(0).getValue(0)));
                // Only the first attribute's first value and its first ESSCertIDv2 are compared;
                // further IDs in the sequence are ignored.
                ESSCertIDv2 id = value.certs.elements[0];
                // An absent hash algorithm means SHA-256.
                DigestAlg alg = id.hashAlgorithm == null ? DigestAlg.SHA256 : DigestAlg.fromOID(id.hashAlgorithm.algorithm.value);
                // The hash covers the certificate's full DER encoding; without an issuer serial,
                // the hash match alone decides.
                ok = Arrays.equals(id.certHash.value, DigestUtil.digest(alg, cert.getEncoded()))
                        && (id.issuerSerial == null || id.issuerSerial.serialNumber.value.equals(cert.getSerialNumber()));
            } else if (cert != null && !v1.isEmpty()) {
                SigningCertificate value = new SigningCertificate();
                value.decode(new Asn1DerDecodeBuffer(v1.get(0).getValue(0)));
                // Version 1 always hashes the certificate with SHA-1.
                ok = Arrays.equals(value.certs.elements[0].certHash.value, DigestUtil.digest(DigestAlg.SHA1, cert.getEncoded()))
                        && (value.certs.elements[0].issuerSerial == null
                        || value.certs.elements[0].issuerSerial.serialNumber.value.equals(cert.getSerialNumber()));
            }
        } catch (Exception e) {
            // A decoding failure or an empty certs sequence lands here; the unsuccessful message
            // is still added below, so the result then carries two messages.
            aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL), e));
        }
        aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(ok ? E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_SUCCESSFUL
                : E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
        aResult.setResultStatus(ok ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return ok;
    }
}
