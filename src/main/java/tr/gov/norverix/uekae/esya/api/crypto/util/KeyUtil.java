/*
 * Turns a SubjectPublicKeyInfo into a usable PublicKey. The algorithm OID selects an
 * AsymmetricAlg, and the whole structure is DER-encoded again and passed to the SDK key factory
 * for that algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.PublicKey;
import java.util.Arrays;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class KeyUtil
{
    /**
     * The public key of a certificate's SubjectPublicKeyInfo, decoded by the key factory of its
     * algorithm.
     */
    public static PublicKey decodePublicKey(SubjectPublicKeyInfo spki) throws CryptoException
    {
        int[] oid = spki.algorithm.algorithm.value;
        AsymmetricAlg alg = AsymmetricAlg.fromOID(oid);
        // An OID with no known algorithm is reported with its arcs before any encoding work is
        // done.
        if (alg == null)
            throw new UnknownElement("Bilinmeyen açık anahtar algoritması: " + Arrays.toString(oid));
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        // Encodes the complete structure, algorithm identifier included, because the key factory
        // receives the full SubjectPublicKeyInfo bytes.
        spki.encode(buffer, true);
        return Crypto.getKeyFactory().decodePublicKey(alg, buffer.getMsgCopy());
    }
}
