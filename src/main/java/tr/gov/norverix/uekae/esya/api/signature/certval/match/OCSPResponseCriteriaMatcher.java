/*
 * Decides whether an OCSP response satisfies a search criteria object. The responder ID is checked
 * by key or by name, each only when the criteria supplies it and the response uses that form.
 * Next, producedAt is compared, and finally a digest of either the full response or its basic
 * response must equal the criteria's digest value. Warnings are built from the MESSAGES table,
 * which is filled once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;

public class OCSPResponseCriteriaMatcher {

    /**
     * Read by CertificateCriteriaMatcher.match; nothing in this class changes it from 0.
     */
    public static int matchFlag = 0;

    /**
     * Warning fragments; indexes 4 and 0 surround the two producedAt values, and the others are
     * logged alone.
     */
    private static final String[] MESSAGES;
    private static Logger log;

    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        MESSAGES = decoded;
        log = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);
    }

    /**
     *
     * @param searchCriteria OCSPSearchCriteria to find ocsp response
     * @param ocspResponse OCSPResponse to be compared with criteria
     * @return true if matches with all search criteria
     */
    public boolean match(OCSPSearchCriteria searchCriteria, EOCSPResponse ocspResponse) {

        // The basic response and its TBS data are fetched up front; they are needed for the
        // responder ID, producedAt and the second digest.
        EBasicOCSPResponse ocspResp = ocspResponse.getBasicOCSPResponse();
        EResponseData responseData = ocspResp.getTbsResponseData();

        // responder ID type 2: responder identified by key
        if (searchCriteria.getOCSPResponderIDByKey() != null)
            if (responseData.getResponderIDType() == 2) {
                // When the response identifies its responder by name instead, this key check is
                // skipped and cannot fail the match.
                if (!Arrays.equals(searchCriteria.getOCSPResponderIDByKey(), responseData.getResponderIdByKey())) {
                    log.warn(MESSAGES[3]);
                    return false;
                }
            }
        // responder ID type 1: responder identified by name
        if (searchCriteria.getOCSPResponderIDByName() != null)
            if (responseData.getResponderIDType() == 1) {
                // Exact string comparison against the string value of the responder name, with no
                // DN normalization.
                if (!searchCriteria.getOCSPResponderIDByName().equals(responseData.getResponderIdByName().stringValue())) {
                    log.warn(MESSAGES[2]);
                    return false;
                }
            }

        Date producedAt = searchCriteria.getProducedAt();
        if (producedAt != null)
            if (!ocspResp.getProducedAt().getTime().equals(searchCriteria.getProducedAt()))
                log.warn(MESSAGES[4] + ocspResp.getProducedAt().getTime()
                        + MESSAGES[0] + searchCriteria.getProducedAt());

        //digest must be match with searchCriteria
        //try to match both of response and basicOCSPResp.
        try {
            // Both encodings are digested before any comparison, so an error in either one ends in
            // the catch block and returns false, even if the other digest would have matched.
            byte[] ocspDigestVal = DigestUtil.digest(searchCriteria.getDigestAlg(), ocspResponse.getEncoded());
            byte[] ocspResponseDigestVal = DigestUtil.digest(searchCriteria.getDigestAlg(), ocspResp.getEncoded());

            if (Arrays.equals(ocspDigestVal, searchCriteria.getDigestValue()) ||
                    Arrays.equals(ocspResponseDigestVal, searchCriteria.getDigestValue()))
                return true;
            else
                log.warn(MESSAGES[1]);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reverses the XOR masking applied to the stored message text.
     */
    private static String decode(String masked) {
        // Same masking scheme as in the other matchers, with keys 48, 98, 127, 92 and 115 cycling
        // by index; index 4 uses 115. An empty input skips the loop.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 48 : k == 1 ? 98 : k == 2 ? 127 : k == 3 ? 92 : 115));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
