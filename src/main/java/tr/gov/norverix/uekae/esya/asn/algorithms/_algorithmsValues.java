/*
 * Object identifier arcs of named elliptic curves, one int per arc, with three public static ints
 * beside them. The first twelve arrays sit under 1.2.840.10045.3, the X9.62 curves arc, with 0
 * next for the characteristic-two curves and 1 for the prime ones; the last three sit under
 * 1.3.132.0.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

public class _algorithmsValues {
    /**
     * These three ints are not final, so any class can change them while the program runs.
     */
    public static int controlFlag = 0;
    public static int flowFlag = 0;
    public static int state = 0;

    public static final int[] c2pnb163v3 = { 1, 2, 840, 10045, 3, 0, 3 };
    public static final int[] c2pnb176w1 = { 1, 2, 840, 10045, 3, 0, 4 };
    public static final int[] c2tnb191v3 = { 1, 2, 840, 10045, 3, 0, 7 };
    public static final int[] c2pnb208w1 = { 1, 2, 840, 10045, 3, 0, 10 };
    public static final int[] c2pnb272w1 = { 1, 2, 840, 10045, 3, 0, 16 };
    public static final int[] c2pnb304w1 = { 1, 2, 840, 10045, 3, 0, 17 };
    public static final int[] c2tnb359v1 = { 1, 2, 840, 10045, 3, 0, 18 };
    public static final int[] c2pnb368w1 = { 1, 2, 840, 10045, 3, 0, 19 };
    public static final int[] c2tnb431r1 = { 1, 2, 840, 10045, 3, 0, 20 };
    public static final int[] prime192v3 = { 1, 2, 840, 10045, 3, 1, 3 };
    public static final int[] prime239v3 = { 1, 2, 840, 10045, 3, 1, 6 };
    public static final int[] prime256v1 = { 1, 2, 840, 10045, 3, 1, 7 };
    public static final int[] secp384r1 = { 1, 3, 132, 0, 34 };
    public static final int[] secp521r1 = { 1, 3, 132, 0, 35 };
    public static final int[] sect571r1 = { 1, 3, 132, 0, 39 };
}
