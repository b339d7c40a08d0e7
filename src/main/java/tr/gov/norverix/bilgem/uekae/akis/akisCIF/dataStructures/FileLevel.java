/*
 * Gives the two file levels, DF and EF, the integer codes 0 and 1.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum FileLevel {
    DF(0),
    EF(1);

    protected int	mValue;

    FileLevel(int mValue) {

        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }
}
