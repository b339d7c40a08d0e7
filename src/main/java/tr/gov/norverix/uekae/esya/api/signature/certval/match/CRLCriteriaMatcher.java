/*
 * Decides whether a CRL satisfies a search criteria object by checking, in order, issuer name,
 * issue time (thisUpdate), CRL number and a digest of the CRL's encoding. The first failing check
 * logs a debug line built from the MESSAGES table and returns false. Criteria left null are
 * skipped, except the digest, which is computed on every call. The MESSAGES table and logger are
 * filled once in the static initializer, before any call to match.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

/**
 * make crl matching
 */
public class CRLCriteriaMatcher {

    /**
     * Message fragments used to build debug lines, paired by check; for example, indexes 5 and 6
     * surround the two issuer values.
     */
    private static final String[] MESSAGES;
    private static Logger log;

    static {
        // Each entry is passed through decode, so the array holds unmasked text; a size of 8
        // covers indexes 0 to 7 as used in match.
        String[] decoded = new String[8];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        MESSAGES = decoded;
        log = LoggerFactory.getLogger(CRLCriteriaMatcher.class);
    }

    /**
     * find whether ECRL is matching the CRLSearchCriteria
     * @param crlSearchCriteria CRLSearchCriteria to find CRL
     * @param ecrl CRL to be compared with criteria
     * @return true if matches with all search criteria
     */
    public boolean match(CRLSearchCriteria crlSearchCriteria, ECRL ecrl) {
        if (crlSearchCriteria.getIssuer() != null) {
            String crlIssuer = ecrl.getIssuer().stringValue();
            // Only the criteria side is normalized, and the CRL issuer string is used as returned,
            // so the two must agree exactly after normalization.
            String issuer = LDAPDNUtil.normalize(crlSearchCriteria.getIssuer());

            if (!crlIssuer.equals(issuer)) {
                log.debug(MESSAGES[5] + crlIssuer
                        + MESSAGES[6] + issuer
                        + "");
                return false;
            }
        }

        if (crlSearchCriteria.getIssueTime() != null) {
            // Date.equals compares millisecond values, so a criteria time that differs from
            // thisUpdate by even one millisecond fails.
            Date crlIssueTime = ecrl.getThisUpdate().getTime();
            Date issueTime = crlSearchCriteria.getIssueTime();

            if (!crlIssueTime.equals(issueTime)) {
                log.debug(MESSAGES[7] + ecrl.getThisUpdate().getTime()
                        + MESSAGES[0] + crlSearchCriteria.getIssueTime()
                        + "");
                return false;
            }
        }

        if (crlSearchCriteria.getNumber() != null) {
            BigInteger crlNumber = ecrl.getCRLNumber();
            BigInteger number = crlSearchCriteria.getNumber();

            if (!crlNumber.equals(number)) {
                log.debug(MESSAGES[4] + ecrl.getCRLNumber()
                        + MESSAGES[2] + crlSearchCriteria.getNumber()
                        + "");
                return false;
            }
        }

        // Unlike the checks above, this comparison is not gated on a null criterion; any exception
        // from encoding or digesting is caught and reported as no match.
        try {
            String issuer = ecrl.getIssuer().stringValue();
            byte[] eCRLDigestValue = DigestUtil.digest(crlSearchCriteria.getDigestAlg(), ecrl.getEncoded());

            if (!Arrays.equals(eCRLDigestValue, crlSearchCriteria.getDigestValue())) {
                // The guard avoids building the message string when debug logging is off.
                if (log.isDebugEnabled()) {
                    log.debug(MESSAGES[1] + issuer
                            + MESSAGES[3]);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reverses the XOR masking applied to the stored message text.
     */
    private static String decode(String masked) {
        // Each character is XORed with a key chosen by its index modulo 5; for index 7, 7 % 5 = 2
        // selects 59. Applying the same keys again restores the input, and the if guard skips the
        // loop when the array has no characters.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 71 : k == 1 ? 47 : k == 2 ? 59 : k == 3 ? 17 : 45));
            i++;
        } while (i < chars.length);
        // intern returns the pooled instance for equal text.
        return new String(chars).intern();
    }
}
