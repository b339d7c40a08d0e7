/*
 * Verifies an RSA-PSS signature against a precomputed message hash. The signature is checked
 * against the modulus byte length, raised to the public exponent through RSA.verify, resized to
 * the encoded-message length and passed to RSAPSS.decode. Range, length and decode failures,
 * including decode's exceptions, come back as false. A null key throws IllegalStateException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class RSAPSSSignature  {

    public boolean verifySignature(byte[] rawSig, PublicKey pubKey, byte[] mHash, MessageDigest digest, int saltlen ) throws IllegalStateException
    {
        if( pubKey == null )
        {
            throw new IllegalStateException();
        }
        final RSAPublicKey publicKey = (RSAPublicKey)pubKey;

        final int msBits = publicKey.getModulus().bitLength();
        final int msLen = ( msBits +7)/8;
        if( rawSig.length != msLen )
        {
            return false;
        }

        final BigInteger s = new BigInteger( 1, rawSig );
        final BigInteger m;
        try{
            m = RSA.verify( pubKey, s );
        }
        catch ( IllegalArgumentException iae )
        {
            return false;
        }

        // The encoded message is one bit shorter than the modulus. For a 2048-bit modulus, emBits
        // is 2047 and emLen is 256, so a value whose top bit is set needs a 257th sign byte from
        // toByteArray and is rejected.
        final int emBits = msBits -1;
        final int emLen = ( emBits + 7 ) /8;
        final byte bytes[] = m.toByteArray();
        if( bytes.length > emLen )
        {
            return false;
        }
        final byte bytesLm[];
        // toByteArray drops leading zero bytes, so shorter results are right-aligned into emLen
        // bytes.
        if( bytes.length < emLen )
        {
            bytesLm = new byte[ emLen ];
            System.arraycopy( bytes, 0, bytesLm, emLen - bytes.length, bytes.length );
        }
        else
            bytesLm = bytes;

        boolean result = false;

        try
        {
            result = new RSAPSS().decode( mHash, bytesLm, emBits, saltlen, digest );
        }
        catch ( IllegalArgumentException iae ) {
            //do nothing
        }
        catch ( SmartCardException e  )
        {
            //do nothing
        }

        return result;
    }

}
