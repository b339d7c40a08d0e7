/*
 * Validates a time-stamp token's own signature by treating its SignedData as a signature in its
 * own right. The first signer info is parsed into a signature type, the SignedData is re-encoded
 * inside a ContentInfo, and a Signer is built from both. That Signer is then passed to crypto,
 * message-digest and signing-certificate checkers that share one parameter map. The outcome is the
 * logical AND of those three checks, and each of their results is attached as a sub-result.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

public class TimeStampSignatureChecker
    extends BaseChecker {
    /**
     * The token whose signature is checked; only its first signer info is examined, and the token
     * is also handed to the sub-checkers through the parameter map.
     */
    private ESignedData signedData = null;

    public TimeStampSignatureChecker(ESignedData signedData) {
        this.signedData = signedData;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(
            CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER),
            TimeStampSignatureChecker.class);
        // A fresh set of sub-checkers is built on every call, so no sub-checker state carries over
        // between validations.
        Checker cryptoChecker = new CryptoChecker();
        Checker messageDigestAttrChecker = new MessageDigestAttrChecker();
        Checker signingCertificateAttrChecker = new SigningCertificateAttrChecker();
        List<Checker> checkers = new ArrayList<Checker> ();
        checkers.add(cryptoChecker);
        checkers.add(messageDigestAttrChecker);
        checkers.add(signingCertificateAttrChecker);
        ESignerInfo sinfo = signedData.getSignerInfo(0);
        boolean result_ = true;
        Signer timeStampSigner = null;
        try {
            ESignatureType timeStampSignature = SignatureParser.parse(sinfo, false);
            // The SignedData is wrapped back into a ContentInfo typed id-signedData because
            // BaseSignedData is built from a ContentInfo. Any parse or encoding failure here ends
            // the check as UNSUCCESS before any sub-checker runs.
            EContentInfo contentInfo = new EContentInfo(new ContentInfo());
            contentInfo.setContentType(new Asn1ObjectIdentifier(_cmsValues.id_signedData));
            contentInfo.setContent(signedData.getEncoded());
            BaseSignedData baseSignedData = new BaseSignedData(contentInfo);
            timeStampSigner = ESignatureType.createSigner(timeStampSignature, baseSignedData, sinfo);
        }
        catch (Exception ex) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
        // One map is shared by all three sub-checkers: the SignedData goes under strings[1], plus
        // either the signer's own certificate under strings[0] or, when the signer yields none,
        // the token's first embedded certificate under strings[2].
        HashMap paramMap = new HashMap();
        paramMap.put(strings[1], signedData);

        ECertificate certificate = null;
        certificate = timeStampSigner.getSignerCertificate();
        if (certificate != null) {
            paramMap.put(strings[0], certificate);
        }
        else {
            paramMap.put(strings[2], signedData.getCertificates().get(0));
        }
        // Every sub-checker runs even after one fails, so all sub-results are recorded; the
        // running flag is their logical AND, so statuses true, false, true leave it false.
        for (Checker checker : checkers) {
            checker.setParameters(paramMap);
            CheckerResult checkerResult = new CheckerResult();
            boolean status = checker.check(timeStampSigner, checkerResult);
            if (result_ && status) {
                result_ = true;
            }
            else {
                result_ = false;
            }
            result.addCheckerResult(checkerResult);
        }

        if (!result_) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.
                getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        }
        else {
            result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            result.addMessage(new ValidationMessage(CMSSignatureI18n.
                getMsg(E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL)));
        }

        return result_;
    }

    /**
     * Map keys looked up by index in _check; filled once when the class loads.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated parameter keys.
    static {
        // Each character is XORed with the key entry at its position modulo five, so the character
        // at position 7 uses key[2]; the resulting strings are interned.
        int[] key = {125, 44, 112, 4, 90};
        String[] encoded = {"", "", ""};
        String[] strs = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] charArray0 = encoded[n].toCharArray();
            for (int idx = 0; idx < charArray0.length; idx++) {
                charArray0[idx] = (char) (charArray0[idx] ^ key[idx % 5]);
            }
            strs[n] = new String(charArray0).intern();
        }
        strings = strs;
    }
}
