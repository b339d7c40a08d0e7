/*
 * Checks that a time-stamp token's time is not earlier than the times of other time stamps on the
 * same signer, with the time-stamp type deciding which stamps are compared. The token's own time
 * is read from its TSTInfo first. For ESC and ES_REFS types, signature time stamps must be present
 * and none may be later. For ESA and ESAv3 types, the signature, ESC and certificate/CRL-reference
 * stamps found on the signer are compared in turn. Any other type passes once the token's time has
 * been read.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

public class TimeStampTimeChecker
    extends BaseChecker {
    /**
     * Selects which unsigned attributes are compared; a value matching neither branch, including
     * null, skips all comparisons.
     */
    private Types.TS_Type tsType = null;
    /**
     * The token being checked; its encapsulated content must decode as a TSTInfo or the check
     * fails.
     */
    private ESignedData signedData = null;

    public TimeStampTimeChecker(Types.TS_Type tsType,
                                ESignedData signedData) {
        this.tsType = tsType;
        this.signedData = signedData;
    }

    /**
     * Decodes each attribute's first value as ContentInfo, then SignedData, then TSTInfo, and
     * collects all times before comparing, so a malformed token throws even if an earlier time
     * would already fail. Equal times pass: with the reference at 10:00, stamps at 09:59 and 10:00
     * give true, while one at 10:01 gives false. An empty list gives true.
     */
    private boolean allTimesNotAfter(Calendar time,
                                     List<EAttribute> attributes) throws
        Exception {
        List<Calendar> toBeTimes = new ArrayList<Calendar> ();
        for (EAttribute attribute : attributes) {
            EContentInfo eci =
                new EContentInfo(attribute.getValue(0));
            ESignedData tsSd = new ESignedData(eci.getContent());
            ETSTInfo tstinfo =
                new ETSTInfo(tsSd.getEncapsulatedContentInfo().getContent());
            toBeTimes.add(tstinfo.getTime());
        }
        for (Calendar calendar : toBeTimes) {
            if (calendar.after(time)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.
            TIMESTAMP_TIME_CHECKER), TimeStampTimeChecker.class);
        // If the token's own time cannot be read, the check fails at once without setting a result
        // status.
        Calendar time = null;
        try {
            ETSTInfo info = new ETSTInfo(signedData.
                                         getEncapsulatedContentInfo().
                                         getContent());
            time = info.getTime();
        }
        catch (Exception ex) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_TIME_ERROR), ex));
            return false;
        }

        boolean result_ = true;
        ValidationMessage message = null;
        try {
            if (tsType == Types.TS_Type.ESC || tsType == Types.TS_Type.ES_REFS) {
                List<EAttribute> sigAndRefsTimeStampAttrs = null;
                sigAndRefsTimeStampAttrs = signer.getUnsignedAttribute(
                    AttributeOIDs.id_aa_signatureTimeStampToken);
                // For these types a missing signature time stamp is an error; the exception text
                // is built from strings[1] and strings[3] around the attribute OID and is reported
                // as a comparison error.
                if (sigAndRefsTimeStampAttrs.isEmpty()) {
                    throw new Exception(strings[1] + AttributeOIDs.id_aa_signatureTimeStampToken + strings[3]);
                }
                result_ = allTimesNotAfter(time, sigAndRefsTimeStampAttrs);
            }
        }
        catch (Exception ex) {
            message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), ex);
            result.addMessage(message);
            return false;
        }

        // Only the success path at the end sets a status; every failure return here and below
        // leaves it unset and relies on the added message.
        if (!result_) {
            result.
                addMessage(new ValidationMessage(CMSSignatureI18n.
                    getMsg(E_KEYS.TS_TIME_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        try {
            if (tsType == Types.TS_Type.ESA || tsType == Types.TS_Type.ESAv3) {
                List<EAttribute> containedTimeStampAttrs = null;
                containedTimeStampAttrs = signer.getUnsignedAttribute(AttributeOIDs.
                    id_aa_signatureTimeStampToken);
                // ESA requires at least one signature time stamp, while ESAv3 allows none and then
                // moves straight on to the ESC and reference stamps.
                if (containedTimeStampAttrs.isEmpty() && tsType == Types.TS_Type.ESA) {
                    throw new Exception(strings[2] + AttributeOIDs.id_aa_signatureTimeStampToken + strings[0]);
                }
                if (!containedTimeStampAttrs.isEmpty()) {
                    result_ = allTimesNotAfter(time, containedTimeStampAttrs);
                    if (!result_) {
                        result.
                            addMessage(new ValidationMessage(CMSSignatureI18n.
                                getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_EST)));
                        return false;
                    }
                }
                // ESC stamps are optional and compared only when present; a later one fails with
                // its own message key.
                List<EAttribute> escAttrs = signer.getUnsignedAttribute(
                    AttributeOIDs.id_aa_ets_escTimeStamp);
                if (!escAttrs.isEmpty()) {
                    result_ = allTimesNotAfter(time, escAttrs);
                    if (!result_) {
                        result.
                            addMessage(new ValidationMessage(CMSSignatureI18n.
                                getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC)));
                        return false;
                    }
                }
                // Certificate/CRL-reference stamps are likewise optional and get their own failure
                // message.
                List<EAttribute> refsAttrs = signer.getUnsignedAttribute(
                    AttributeOIDs.id_aa_ets_certCRLTimestamp);
                if (!refsAttrs.isEmpty()) {
                    result_ = allTimesNotAfter(time, refsAttrs);
                    if (!result_) {
                        result.
                            addMessage(new ValidationMessage(CMSSignatureI18n.
                                getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS)));
                        return false;
                    }
                }
            }
        }
        catch (Exception ex) {
            message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), ex);
            result.addMessage(message);
            return false;
        }
        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_SUCCESSFUL)));
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Text fragments joined with the attribute OID to form the exception messages in _check.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated message fragments.
    static {
        // Same scheme as the signature checker: the character at position n is XORed with key[n %
        // 5], so position 5 wraps back to key[0].
        int[] key = {2, 70, 66, 113, 20};
        String[] encoded = {"", "", "", ""};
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
