/*
 * Gives each card life-cycle stage an int code; getLifeCycle finds the stage for a code, or
 * returns null.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum LifeCycle {
    ACTIVATION(0),
    PRODUCTION(80),
    INITIALIZATION(85),
    PERSONALIZATION(90),
    /**
     * Codes above 127 are kept as signed-byte values, so a status byte 0xA5 widened from a byte
     * gives -91 and matches, while the unsigned int 165 matches nothing.
     */
    OPERATION(-91), //0xA5
    MANAGEMENT(-96), //0xA0
    DEATH(-86); //0xAA

    protected int	mValue;

    LifeCycle(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    public static LifeCycle getLifeCycle(int value) {
        LifeCycle[] values = LifeCycle.values();
        for(LifeCycle lifeCycle : values) {
            if(lifeCycle.getValue() == value) {
                return lifeCycle;
            }
        }
        return null;
    }
}
