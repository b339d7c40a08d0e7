/*
 * Maps message keys to Turkish and English texts. Each key constant equals its own name, and mesaj
 * looks it up in the row table through I18nSettings.lookup, which picks the English column only
 * for an "en" locale. The two-argument form then fills the numbered placeholders with
 * MessageFormat in the current locale.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.text.MessageFormat;

/**
 * General messages of the SDK; keys are looked up in the language chosen in {@link I18nSettings}.
 */
public class GenelDil
{
    /**
     * These values are what is looked up in MESAJLAR; a constant without a row there makes mesaj
     * return the key text itself.
     */
    public static final String AGREEMENTALG_BILINMIYOR = "AGREEMENTALG_BILINMIYOR";
    public static final String ANAHTAR_HATALI = "ANAHTAR_HATALI";
    public static final String ANAH_URETILEMEDI = "ANAH_URETILEMEDI";
    public static final String ATTRIBUTEA_VERILMEK_ISTENEN_DEGER_HATALI = "ATTRIBUTEA_VERILMEK_ISTENEN_DEGER_HATALI";
    public static final String BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR = "BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR";
    public static final String CERT_HATALI = "CERT_HATALI";
    public static final String ECDSAANAHTARBOYU_0_BILINMIYOR = "ECDSAANAHTARBOYU_0_BILINMIYOR";
    public static final String EKLENECEK_NOKTA_BULUNAMADI = "EKLENECEK_NOKTA_BULUNAMADI";
    public static final String EKLERKEN_AYNI_TKA = "EKLERKEN_AYNI_TKA";
    public static final String EKLERKEN_BILINMEYEN_HATA = "EKLERKEN_BILINMEYEN_HATA";
    public static final String EKLERKEN_EKSIK_ATTRIBUTE = "EKLERKEN_EKSIK_ATTRIBUTE";
    public static final String IMZALG_0_BILINMIYOR = "IMZALG_0_BILINMIYOR";
    public static final String LDAPA_BAGLANTI_BULUNAMADI = "LDAPA_BAGLANTI_BULUNAMADI";
    public static final String PADDING_HATALI = "PADDING_HATALI";
    public static final String SCHEMA_HATASI = "SCHEMA_HATASI";
    public static final String WRAPALG_BILINMIYOR = "WRAPALG_BILINMIYOR";

    /**
     * Rows are {key, Turkish, English}; lookup scans them in order and takes the first matching
     * key, so a later row for a duplicate key is never used.
     */
    private static final String[][] MESAJLAR = {
        {AGREEMENTALG_BILINMIYOR, "Anahtar anlaşma algoritması bilinmiyor", "Unknown key agreement algorithm"},
        {ANAHTAR_HATALI, "Anahtar hatalı", "Invalid key"},
        {ANAH_URETILEMEDI, "Anahtar üretilemedi", "Key could not be generated"},
        {ATTRIBUTEA_VERILMEK_ISTENEN_DEGER_HATALI, "Özniteliğe verilmek istenen değer hatalı", "Invalid value for the attribute"},
        {BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR, "{1} algoritması {0} blok uzunluğunu desteklemiyor", "Algorithm {1} does not support block length {0}"},
        {CERT_HATALI, "Sertifika hatalı", "Invalid certificate"},
        {ECDSAANAHTARBOYU_0_BILINMIYOR, "ECDSA anahtar boyu bilinmiyor: {0}", "Unknown ECDSA key size: {0}"},
        {EKLENECEK_NOKTA_BULUNAMADI, "Eklenecek nokta bulunamadı", "Parent entry to add under not found"},
        {EKLERKEN_AYNI_TKA, "Eklerken aynı ad ile kayıt bulundu", "An entry with the same name already exists"},
        {EKLERKEN_BILINMEYEN_HATA, "Eklerken bilinmeyen hata", "Unknown error while adding"},
        {EKLERKEN_EKSIK_ATTRIBUTE, "Eklerken eksik öznitelik", "Missing attribute while adding"},
        {IMZALG_0_BILINMIYOR, "İmza algoritması bilinmiyor: {0}", "Unknown signature algorithm: {0}"},
        {LDAPA_BAGLANTI_BULUNAMADI, "LDAP bağlantısı kurulamadı", "No connection to LDAP"},
        {PADDING_HATALI, "Dolgu hatalı", "Invalid padding"},
        {SCHEMA_HATASI, "Şema hatası", "Schema violation"},
        {WRAPALG_BILINMIYOR, "Anahtar sarma algoritması bilinmiyor", "Unknown key wrap algorithm"}
    };

    /**
     * An unknown key comes back unchanged rather than as null or an exception.
     */
    public static String mesaj(String key)
    {
        return I18nSettings.lookup(MESAJLAR, key);
    }

    /**
     * Arguments are matched by index, not by their order in the text:
     * BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR with {"128", "AES"} in English gives "Algorithm AES does
     * not support block length 128". A single quote in a message text would be read as
     * MessageFormat quoting.
     */
    public static String mesaj(String key, String[] args)
    {
        return new MessageFormat(mesaj(key), I18nSettings.getLocale()).format(args);
    }
}
