/*
 * Lists chip manufacturers by name. getManufacturer returns the first one, in declaration order,
 * whose name appears in the version constant's name, or null when none does.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum Manufacturer {
    NXP("NXP"),
    INF("INF"),
    YITAL("YITAL"),
    HHNEC("HHNEC"),
    SMIC("SMIC");

    protected String mValue;

    Manufacturer(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Matching is a substring test, so any name containing "SMIC" yields SMIC.
     */
    public static Manufacturer getManufacturer(Version version) {
        Manufacturer[] values = values();
        for (Manufacturer manufacturer : values) {
            if (version.name().contains(manufacturer.getValue())) {
                return manufacturer;
            }
        }
        return null;
    }
}
