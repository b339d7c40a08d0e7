/*
 * Checks a recovered RSA-PSS encoded message against a message hash. decode unmasks the data block
 * with MGF1 over the embedded hash, checks the zero padding and the 0x01 separator, and extracts
 * the salt. It then compares the embedded hash with a fresh hash of eight zero bytes, the message
 * hash and the salt. Format failures return false, bad parameters throw IllegalArgumentException,
 * and a mask failure is wrapped in SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.DigestException;
import java.security.MessageDigest;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 *  RSA-PSS operations as defined in
 *  PKCS #1: RSA Cryptography Specifications.
 *
 */
public class RSAPSS {

    private static final String[] errorMessages = {
            "",
            "",
            ""
    };


    public RSAPSS() {
    }


    public boolean decode( byte[] mHash, byte[] rawSig, int msBits, int sLen, MessageDigest digest ) throws SmartCardException
    {
        if( sLen < 0 )
        {
            throw new IllegalArgumentException( errorMessages[1] );
        }
        // msBits is the encoded-message bit length. With a 32-byte hash and a 32-byte salt it must
        // be at least 256 + 256 + 9 = 521.
        if( msBits < mHash.length * 8 + sLen * 8 + 9 )
        {
            throw new IllegalArgumentException( errorMessages[0] );
        }

        int emLen = ( msBits + 7 )/8;

        if( rawSig[rawSig.length -1] != (byte) 0xbc){
            return false;
        }

        // msBits is reused as the count of unused high bits in the first byte, 8*emLen - emBits.
        // For emBits 2047, emLen is 256 and exactly one such bit must be zero.
        msBits = emLen *8 -msBits;
        if( ( ( 0x00ff << 8 -msBits ) & rawSig[0] )!= 0)
        {
            return false;
        }

        // The layout is maskedDB (len bytes), then the hash H, then the 0xbc trailer, so len =
        // emLen - hash length - 1.
        int len = emLen -mHash.length -1;
        byte[] db = new byte[len];
        byte[] h = new byte[mHash.length];

        System.arraycopy( rawSig, 0, db, 0, len );
        System.arraycopy( rawSig, len, h, 0, mHash.length );

        final MGF1 mgf = new MGF1( digest );
        byte[] masked;
        try
        {
            masked = mgf.generateMask( h, len);
        }
        catch( DigestException pe )
        {
            throw new SmartCardException( errorMessages[2], pe );
        }
        for(int i = 0; i < len; ++i ) {
            db[i] ^= masked[i];
        }

        db[0] &= ( 0xff >>> msBits );

        // leading zero padding, followed by the 0x01 separator before the salt
        int i = 0;
        while( i < len - sLen -1 )
        {
            if( db[i] != 0 )
            {
                return false;
            }
            ++i;
        }

        if( db[i] != 1 )
        {
            return false;
        }
        byte[]  salt = new byte[ sLen ];
        System.arraycopy( db, len - sLen, salt, 0, salt.length );

        digest.reset();
        byte[] m;

        synchronized( digest )
        {
            for(i = 0; i < 8; ++i ) {
                digest.update( (byte)0 );
            }
            digest.update( mHash, 0, mHash.length );
            digest.update( salt, 0, salt.length );

            m = digest.digest();
        }

        return Arrays.equals( h, m );
    }
}
