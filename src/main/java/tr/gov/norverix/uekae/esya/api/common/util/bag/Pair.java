/*
 * Holds two values fixed at construction; the algorithm lookups use it to return an algorithm with
 * its parameters.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

public class Pair<A, B>
{
    private final A mFirst;
    private final B mSecond;

    public Pair(A first, B second)
    {
        mFirst = first;
        mSecond = second;
    }

    public A first()
    {
        return mFirst;
    }

    public B second()
    {
        return mSecond;
    }
}
