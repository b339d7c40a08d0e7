/*
 * Verifies a signer's signature value with java.security.Signature. It DER-encodes the signed
 * attributes and picks a JCA algorithm name from the signature algorithm OID. It then verifies
 * with the public key of the signer's certificate or, if the signer has none, of the
 * P_SIGNING_CERTIFICATE parameter. Every failure path, thrown or not, ends with UNSUCCESS and
 * false.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.Signature;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Verifies the signature value over the signed attributes with the signer's public key.
 */
public class CryptoChecker extends BaseChecker {

    /**
     * Dotted OID that switches from using the OID directly to building a digest-with-RSA name.
     */
    private static final String RSA_ENCRYPTION = "1.2.840.113549.1.1.1";

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aResult) {
        aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CRYPTO_CHECKER), CryptoChecker.class);
        try {
            ESignerInfo si = aSigner.getSignerInfo();
            ECertificate cert = aSigner.getSignerCertificate();
            // Lets signers without a certificate of their own be checked; if both sources are
            // missing, the later call on cert throws and is caught.
            if (cert == null)
                cert = (ECertificate) getParameters().get(EParameters.P_SIGNING_CERTIFICATE);
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // Encoding with the explicit flag writes the attributes under their own SET tag, and
            // those bytes are what is verified; a signer with no signed attributes throws here and
            // ends UNSUCCESS.
            si.getObject().signedAttrs.encode(buffer, true);
            // For example, {1, 2, 840, 113549, 1, 1, 1} becomes "1.2.840.113549.1.1.1".
            String oid = dotted(si.getSignatureAlgorithm().getAlgorithm().value);
            String name = oid;
            if (RSA_ENCRYPTION.equals(oid))
                name = DigestAlg.fromOID(si.getDigestAlgorithm().getAlgorithm().value).getName().replace("-", "") + "withRSA";
            // Other OIDs are passed as the dotted string, so whether they resolve depends on the
            // installed JCA providers; an unknown one throws and is caught below.
            Signature signature = Signature.getInstance(name);
            signature.initVerify(cert.asX509Certificate().getPublicKey());
            signature.update(buffer.getMsgCopy());
            if (signature.verify(si.getSignature())) {
                aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CRYPTO_CHECKER_SUCCESSFUL)));
                aResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
                return true;
            }
            // A signature that verifies false reaches the shared UNSUCCESS exit below without an
            // exception.
            aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CRYPTO_CHECKER_UNSUCCESSFUL)));
        } catch (Exception e) {
            aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CRYPTO_CHECKER_UNSUCCESSFUL), e));
        }
        aResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }

    /**
     * Joins the arcs with dots and puts no dot before the first; an empty array gives an empty
     * string.
     */
    private static String dotted(int[] aOID) {
        StringBuilder sb = new StringBuilder();
        for (int i : aOID)
            sb.append(sb.length() == 0 ? "" : ".").append(i);
        return sb.toString();
    }
}
