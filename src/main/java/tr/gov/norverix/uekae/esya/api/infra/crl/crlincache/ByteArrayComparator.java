/*
 * Orders byte arrays first by length, then byte by byte as signed values, so {1} sorts before
 * {0,0}, and {-1} before {1}.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import java.util.Comparator;

class ByteArrayComparator implements Comparator<byte[]> {

    private ByteArrayComparator() {
    }

    @Override
    public int compare(byte[] bytes, byte[] bytes1) {
        boolean earlyExit = RevokedCertificateInfo.earlyExit;

        if (bytes.length < bytes1.length) {
            return -1;
        }

        if (bytes.length > bytes1.length) {
            return 1;
        }

        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] < bytes1[i]) {
                return -1;
            }

            if (bytes[i] > bytes1[i]) {
                return 1;
            }

            // If RevokedCertificateInfo.earlyExit is set, only the first bytes are compared.
            if (earlyExit) {
                break;
            }
        }
        return 0;
    }

}
