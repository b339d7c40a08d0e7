/*
 * Lists padding, signature and hash algorithms, each paired with a fixed integer code from 1 to 7
 * that getValue returns.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum Algorithm {
    PKCS_1_5(1),
    PKCS_PSS(2),
    ISO_9796_2_S_1(3),
    ISO_9796_2_S_2(4),
    OAEP(5),
    SHA_1(6),
    SHA_256(7);

    protected int	mValue;

    Algorithm(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }
}
