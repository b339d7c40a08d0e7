/*
 * Labels for certificate subject fields, resolved from a {key, Turkish, English} table through
 * I18nSettings.lookup, as in GenelDil; an unknown key returns itself.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Labels of certificate fields, in the language chosen in I18nSettings.
 */
public class CertI18n
{
    public static final String COUNTRYCITIZENSHIP = "COUNTRYCITIZENSHIP";
    public static final String COUNTRYRESIDENCE = "COUNTRYRESIDENCE";
    public static final String DATEOFBIRTH = "DATEOFBIRTH";
    public static final String GENDER = "GENDER";
    public static final String PLACEOFBIRTH = "PLACEOFBIRTH";
    public static final String ROLE = "ROLE";

    /**
     * Each constant's value must match its row's first column for message to find it; the first
     * matching row wins.
     */
    private static final String[][] MESAJLAR = {
        {COUNTRYCITIZENSHIP, "Vatandaşlık Ülkesi", "Country of Citizenship"},
        {COUNTRYRESIDENCE, "İkamet Ülkesi", "Country of Residence"},
        {DATEOFBIRTH, "Doğum Tarihi", "Date of Birth"},
        {GENDER, "Cinsiyet", "Gender"},
        {PLACEOFBIRTH, "Doğum Yeri", "Place of Birth"},
        {ROLE, "Rol", "Role"}
    };

    public static String message(String key)
    {
        return I18nSettings.lookup(MESAJLAR, key);
    }
}
