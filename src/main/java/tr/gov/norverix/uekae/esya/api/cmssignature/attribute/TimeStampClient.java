/*
 * Sends an RFC 3161 time-stamp request over HTTP POST and returns the token from the reply. The
 * request is assembled by hand around a library-encoded MessageImprint. The response is walked
 * with the small header reader instead of being decoded in full: only the PKIStatusInfo is
 * decoded, and the raw bytes of the token that follows it are returned. tlv and header handle
 * definite lengths and single-byte tags only.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatusInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * RFC 3161 time-stamp request over HTTP: returns the encoded time-stamp token (a ContentInfo).
 */
class TimeStampClient {

    static byte[] getTimeStampToken(String aAddress, DigestAlg aDigestAlg, byte[] aDigest) throws CMSSignatureException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            new MessageImprint(new AlgorithmIdentifier(aDigestAlg.getOID()), aDigest).encode(buffer);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(new byte[] {2, 1, 1});
            body.write(buffer.getMsgCopy());
            // The nonce is a random value of at most 63 bits, so its two's-complement encoding is
            // non-negative and at most 8 bytes. tlv with tag 2 wraps it as an INTEGER.
            body.write(tlv(2, new BigInteger(63, new SecureRandom()).toByteArray()));
            body.write(new byte[] {1, 1, (byte) 0xFF});
            // The whole body is wrapped in tag 0x30, a DER SEQUENCE, to form the request sent
            // below.
            byte[] request = tlv(0x30, body.toByteArray());

            HttpURLConnection con = (HttpURLConnection) new URL(aAddress).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            // application/timestamp-query is the RFC 3161 media type for time-stamp requests.
            con.setRequestProperty("Content-Type", "application/timestamp-query");
            try (OutputStream out = con.getOutputStream()) {
                out.write(request);
            }
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] chunk = new byte[4096];
                // The loop reads until read returns -1. With a non-empty buffer, a blocking read
                // never returns 0.
                for (int n; (n = in.read(chunk)) > 0; )
                    read.write(chunk, 0, n);
            }
            byte[] response = read.toByteArray();
            // outer[0] is where the content of the response SEQUENCE starts, and its first element
            // is the PKIStatusInfo.
            int[] outer = header(response, 0);
            int[] status = header(response, outer[0]);
            // statusEnd is the first byte after the PKIStatusInfo, where the token begins if the
            // server sent one.
            int statusEnd = status[0] + status[1];
            PKIStatusInfo statusInfo = new PKIStatusInfo();
            // Only the bytes of the status element are copied out and decoded.
            statusInfo.decode(new Asn1DerDecodeBuffer(Arrays.copyOfRange(response, outer[0], statusEnd)));
            long code = statusInfo.status.value;
            // Status 0 (granted) and status 1 (grantedWithMods) are accepted. Since && binds
            // tighter than ||, the request is rejected when the code is neither 0 nor 1, or when
            // the reply ends right after the status with no token.
            if (code != 0 && code != 1 || statusEnd >= response.length)
                throw new CMSSignatureException("Time-stamp request rejected, status " + code);
            int[] token = header(response, statusEnd);
            // Returns the whole token TLV, header included. For example, a token at statusEnd 20
            // with length bytes 0x82 0x01 0x00 gives a value offset of 24 and a length of 256, so
            // bytes 20 to 279 are returned.
            return Arrays.copyOfRange(response, statusEnd, token[0] + token[1]);
        } catch (CMSSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    /**
     * Writes one tag byte, then the DER length, then the value. Lengths below 128 take one byte;
     * longer ones take 0x80 plus the byte count, followed by the big-endian length. For example,
     * 300 is written as 0x82 0x01 0x2C.
     */
    private static byte[] tlv(int aTag, byte[] aValue) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(aTag);
        if (aValue.length < 128)
            out.write(aValue.length);
        else {
            byte[] len = BigInteger.valueOf(aValue.length).toByteArray();
            // toByteArray adds a leading zero byte when the top bit is set, for example 200
            // becomes 0x00 0xC8. That sign byte is skipped so the header reads 0x81 0xC8.
            int skip = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - skip));
            out.write(len, skip, len.length - skip);
        }
        out.write(aValue, 0, aValue.length);
        return out.toByteArray();
    }

    /** @return {offset of the value, length of the value} of the TLV at aOffset */
    private static int[] header(byte[] aData, int aOffset) {
        int pos = aOffset + 1;
        int len = aData[pos++] & 0xFF;
        // In the long form, the low 7 bits give the number of length bytes that follow, read
        // big-endian. The input must be well-formed definite-length DER: the array is indexed
        // without range checks, so truncated data ends in an exception that the caller wraps.
        if (len > 127) {
            int n = len & 0x7F;
            len = 0;
            for (int i = 0; i < n; i++)
                len = (len << 8) | (aData[pos++] & 0xFF);
        }
        return new int[] {pos, len};
    }
}
