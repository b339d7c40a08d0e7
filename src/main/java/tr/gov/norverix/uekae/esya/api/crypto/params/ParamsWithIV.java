/*
 * Carries a cipher's IV; CipherAlg.fromAlgorithmIdentifier builds one from the decoded OCTET
 * STRING.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithIV implements AlgorithmParams
{
    private final byte[] mIV;

    public ParamsWithIV(byte[] iv)
    {
        mIV = iv;
    }

    public byte[] getIV()
    {
        return mIV;
    }
}
