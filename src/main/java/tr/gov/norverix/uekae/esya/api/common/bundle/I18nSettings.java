package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.Locale;

/**
 * Locale of the SDK's messages: Turkish unless English is chosen.
 */
public class I18nSettings
{
    private static Locale sLocale = new Locale("tr", "TR");

    public static void setLocale(Locale locale)
    {
        sLocale = locale == null ? new Locale("tr", "TR") : locale;
    }

    public static Locale getLocale()
    {
        return sLocale;
    }

    /**
     * Message of a key in a table of rows {key, Turkish, English}; the key itself when absent.
     */
    public static String lookup(String[][] table, String key)
    {
        for (String[] row : table)
            if (row[0].equals(key))
                return "en".equals(sLocale.getLanguage()) ? row[2] : row[1];
        return key;
    }
}
