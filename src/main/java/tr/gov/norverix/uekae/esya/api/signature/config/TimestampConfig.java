package tr.gov.norverix.uekae.esya.api.signature.config;

public class TimestampConfig {

    private String mSettings;

    /** Address of the time-stamp server. */
    public String getSettings() {
        return mSettings;
    }
}
