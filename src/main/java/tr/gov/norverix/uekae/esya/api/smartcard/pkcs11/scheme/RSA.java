/*
 * Static helpers for raw RSA public-key arithmetic and for turning an integer into a fixed-length
 * byte array. The class cannot be instantiated. encrypt and verify both cast the key to
 * RSAPublicKey and call the same private modular exponentiation, which rejects inputs outside [0,
 * n-1]. They differ only in which encResMsg entry they throw in place of that range error.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

public class RSA
{

    private static final String []encResMsg = {
            "",
            "",
            ""
    };

    private static final BigInteger bigZero = new BigInteger("0");
    private static final BigInteger bigOne = new BigInteger("1");

    private RSA()
    {
        // no instantiation
    }

    /**
     * Left-pads with zeros or strips surplus leading bytes so the result is exactly outlen bytes.
     * For example, 0x80 gives toByteArray [00,80], and outlen 1 drops the zero to give [80], while
     * 0x0102 with outlen 3 gives [00,01,02]. A nonzero byte among those to be stripped means the
     * value does not fit, and IllegalArgumentException is thrown.
     */
    public static final byte[] I2OSP( BigInteger os, int outlen )
    {
        byte[] newArr;
        try
        {
            byte[] arr = os.toByteArray();
            if( arr.length < outlen ) {
                newArr = new byte[ outlen ];
                System.arraycopy( arr, 0, newArr, outlen -arr.length, arr.length);
                arr = newArr;
            }
            if( arr.length > outlen )
            {
                int num = arr.length - outlen;
                for( int i = 0; i < num; ++i ) {
                    if( arr[i] != 0 ) {
                        throw new IllegalArgumentException( encResMsg[1] );
                    }
                }

                newArr = new byte[outlen];
                System.arraycopy( arr, num, newArr, 0, outlen );
            } else {
                newArr = arr;
            }
        }
        catch( IllegalArgumentException iae ) {
            throw iae;
        }
        return newArr;
    }

    private static final BigInteger rsaPublicOperation( RSAPublicKey key, BigInteger input )
    {
        BigInteger r;
        BigInteger n;
        try
        {
            n = key.getModulus();

            // Inputs outside [0, n-1] raise IllegalArgumentException, which encrypt and verify
            // replace with their own message.
            if( input.compareTo( bigZero ) < 0 || input.compareTo( n.subtract( bigOne ) ) > 0 ) {
                throw new IllegalArgumentException();
            }

            r = input.modPow( key.getPublicExponent(), n );
        }
        catch( IllegalArgumentException iae ) {
            throw iae;
        }
        return r;
    }

    public static final BigInteger encrypt( PublicKey pubKey, BigInteger plaintext )
    {
        try
        {
            // A key that is not an RSAPublicKey fails this cast with a ClassCastException, which
            // is not caught here.
            RSAPublicKey key = (RSAPublicKey) pubKey;
            final BigInteger ret = rsaPublicOperation( key, plaintext );

            return ret;
        }
        catch( IllegalArgumentException iae ) {
            throw new IllegalArgumentException( encResMsg[0] );
        }
    }

    public static final BigInteger verify( PublicKey pubKey, BigInteger ciphertext )
    {
        try
        {
            RSAPublicKey key = (RSAPublicKey) pubKey;
            final BigInteger ret = rsaPublicOperation( key, ciphertext );
            return ret;
        }
        catch( IllegalArgumentException iae ) {
            throw new IllegalArgumentException( encResMsg[2] );
        }
    }
}
