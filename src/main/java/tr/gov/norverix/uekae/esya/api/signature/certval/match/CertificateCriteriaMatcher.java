/*
 * Decides whether a certificate satisfies a search criteria object by checking issuer, serial
 * number, subject, subject key identifier and a digest of the certificate's encoding, in that
 * order. Each criterion is skipped when it is null, and the first mismatch returns false without
 * logging. A failure while digesting is rethrown as an ESYARuntimeException carrying the message
 * decoded once in the static initializer, rather than being treated as a mismatch.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;

/**
 * make certificate matching
 */
public class CertificateCriteriaMatcher {

    /**
     * Message for the runtime exception raised when digesting the certificate fails.
     */
    private static final String errorMessage;

    static {
        errorMessage = decode("");
    }

    /**
     *
     * @param certSearchCriteria CertificateSearchCriteria to find certificate
     * @param eCertificate Certificate to be compared with criteria
     * @return true if matches with all search criteria
     */
    public boolean match(CertificateSearchCriteria certSearchCriteria, ECertificate eCertificate) {
        if (certSearchCriteria.getIssuer() != null) {
            String searchCriteriaIssuer = certSearchCriteria.getIssuer();
            // Names are compared as exact strings with no normalization, so both sides must use
            // the same DN formatting.
            if (!searchCriteriaIssuer.equals(eCertificate.getIssuer().stringValue()))
                return false;
        }

        if (certSearchCriteria.getSerial() != null) {
            BigInteger searchCriteria = certSearchCriteria.getSerial();
            if (!searchCriteria.equals(eCertificate.getSerialNumber()))
                return false;
        }
        if (certSearchCriteria.getSubject() != null) {
            String searchCriteriaIssuer = certSearchCriteria.getSubject();
            if (!searchCriteriaIssuer.equals(eCertificate.getSubject().stringValue()))
                return false;
        }
        if (certSearchCriteria.getSubjectKeyIdentifier() != null) {
            byte[] searchCriteriaSubjectKeyID = certSearchCriteria.getSubjectKeyIdentifier();
            // A certificate that lacks an extensions block, or has one without a subject key
            // identifier, cannot match a criteria that asks for one.
            EExtensions exts = eCertificate.getExtensions();
            if (exts == null)
                return false;
            ESubjectKeyIdentifier subjectKeyIdentifier = exts.getSubjectKeyIdentifier();
            if (subjectKeyIdentifier == null)
                return false;
            if (!Arrays.equals(searchCriteriaSubjectKeyID, subjectKeyIdentifier.getValue()))
                return false;
        }
        // This check is gated only on the algorithm. The expected value is compared with
        // Arrays.equals, which is true only when both arrays are null or have equal contents.
        if (certSearchCriteria.getDigestAlg() != null) {
            boolean digestMatches;
            try {
                byte[] eCertificateDigestValue = DigestUtil.digest(certSearchCriteria.getDigestAlg(), eCertificate.getEncoded());
                digestMatches = Arrays.equals(eCertificateDigestValue, certSearchCriteria.getDigestValue());
            } catch (Exception e) {
                // The error propagates instead of returning false, so callers see an exception
                // rather than a silent non-match.
                throw new ESYARuntimeException(errorMessage, e);
            }
            if (!digestMatches)
                return false;
        }
        if (OCSPResponseCriteriaMatcher.matchFlag != 0)
            SignatureException.flagState = !SignatureException.flagState;
        return true;
    }

    /**
     * Reverses the XOR masking applied to the stored message text.
     */
    private static String decode(String masked) {
        // Same masking scheme as in the other matchers, with keys 118, 90, 112, 41 and 51 cycling
        // by index; index 3 uses 41. An empty input skips the loop.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 118 : k == 1 ? 90 : k == 2 ? 112 : k == 3 ? 41 : 51));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
