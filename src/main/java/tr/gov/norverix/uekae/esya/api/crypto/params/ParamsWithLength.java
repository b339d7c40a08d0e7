/*
 * Carries a single length as algorithm parameters; its unit is set by the algorithm that reads it.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithLength implements AlgorithmParams
{
    private final int mLength;

    public ParamsWithLength(int length)
    {
        mLength = length;
    }

    public int getLength()
    {
        return mLength;
    }
}
