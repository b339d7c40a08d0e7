/*
 * Names a padding scheme by a string; the constants are compared by identity, as
 * GNUAsymmetricDecryptor does with PKCS1.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public class Padding
{
    public static final Padding NONE = new Padding("NoPadding");
    public static final Padding PKCS1 = new Padding("PKCS1Padding");
    public static final Padding PKCS7 = new Padding("PKCS7Padding");

    private final String mName;

    /**
     * Protected so that OAEPPadding can add its digest and MGF.
     */
    protected Padding(String name)
    {
        mName = name;
    }

    @Override
    public String toString()
    {
        return mName;
    }
}
