/*
 * Holds the revocation time of one revoked certificate, in milliseconds, together with a CRL
 * reason code. It gives these back on request as a CRLReason value and as a Date. Its static
 * earlyExit flag is read by ByteArrayComparator.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedCertificateInfo {
    private long revocationMillis; //in millisecond

    private byte reasonCode;

    static public boolean earlyExit = false;

    /**
     * The zone id is built once, at class load, by passing the stored string through decode.
     */
    private static final String timeZoneId = decode("d\0M");

    // XORs each character with a key chosen by its position
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters: position 7 gives 7 % 5 = 2, so key 25, and
            // position 5 uses 35 again.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance of the decoded text.
        return new String(chars).intern();
    }

    RevokedCertificateInfo(long revocationMillis, byte reason) {
        this.revocationMillis = revocationMillis;
        reasonCode = reason;
    }

    RevokedCertificateInfo(long revocationMillis) {
        this.revocationMillis = revocationMillis;
        // With no reason given, code 0 is stored.
        reasonCode = 0;
    }

    public CRLReason getCrlReason() throws Asn1InvalidEnumException {
        // Throws Asn1InvalidEnumException when the stored byte is not a defined reason value.
        return CRLReason.valueOf(reasonCode);
    }

    public Date getDate() {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(revocationMillis);
        return calendar.getTime();
    }
}
