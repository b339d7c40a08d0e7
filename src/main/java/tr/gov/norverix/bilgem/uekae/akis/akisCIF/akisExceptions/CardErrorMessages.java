/*
 * Turns a numeric card status code into a printable name for AkisException's message. The lookup
 * first checks the success code and three ranges whose low byte varies. It then searches a fixed
 * table of code and name pairs in declaration order, and falls back to "UNKNOWN_ERROR". The
 * constants come unqualified from CardErrorCodes, which the class implements.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

public class CardErrorMessages implements CardErrorCodes {

    /**
     * One table row: a code and the text returned for it. The text is the constant's own name,
     * except that PIN_HATALI maps to "PIN/PUK_HATALI".
     */
    public static class errorCode {

        public long code;
        public String description;

        /**
         * Package-private, so rows can only be created inside this package.
         */
        errorCode(long errorCode, String errorDescription) {
            code = errorCode;
            description = errorDescription;
        }
    }
    /**
     * Searched front to back, so where two rows share a code (0x641F appears twice) the earlier
     * row wins. Codes caught by the range checks in getAkisErrorMessage never reach this table.
     */
    public static final errorCode[] errorTable = {
        new errorCode(OKUNACAK_DAHA_VERI_VAR, "OKUNACAK_DAHA_VERI_VAR"),
        new errorCode(EDC_HATASI, "EDC_HATASI"),
        new errorCode(LE_DOSYA_SONUNU_GECIYOR, "LE_DOSYA_SONUNU_GECIYOR"),
        new errorCode(BELLEK_TEMIZLENDI, "BELLEK_TEMIZLENDI"),
        new errorCode(NMI_HATASI, "NMI_HATASI"),
        new errorCode(PIN_HATALI, "PIN/PUK_HATALI"),
        new errorCode(SIT_TABLOSU_HATALI, "SIT_TABLOSU_HATALI"),
        new errorCode(DOSYA_BOYU_HATALI, "DOSYA_BOYU_HATALI"),
        new errorCode(BELLEK_DOLU_HATASI, "BELLEK_DOLU_HATASI"),
        new errorCode(DIZIN_YOK_HATASI, "DIZIN_YOK_HATASI"),
        new errorCode(DIZIN_DOLU_HATASI, "DIZIN_DOLU_HATASI"),
        new errorCode(PIN_GIRILMEDI, "PIN_GIRILMEDI"),
        new errorCode(ANAHTAR_HATALI, "ANAHTAR_HATALI"),
        new errorCode(DOSYA_ACIK, "DOSYA_ACIK"),
        new errorCode(HATALI_FID_TIPI, "HATALI_FID_TIPI"),
        new errorCode(HATALI_FID_NO, "HATALI_FID_NO"),
        new errorCode(ANAHTAR_ZATEN_VAR, "ANAHTAR_ZATEN_VAR"),
        new errorCode(ANAHTAR_DOSYASI_HATALI, "ANAHTAR_DOSYASI_HATALI"),
        new errorCode(ANAHTAR_OKUNAMAZ, "ANAHTAR_OKUNAMAZ"),
        new errorCode(ANAHTAR_DOLDU, "ANAHTAR_DOLDU"),
        new errorCode(MF_SECILMEDI, "MF_SECILMEDI"),
        new errorCode(ANAHTAR_YOK, "ANAHTAR_YOK"),
        new errorCode(PIN_YOK, "PIN_YOK"),
        new errorCode(YASAM_EVRESI_HATALI, "YASAM_EVRESI_HATALI"),
        new errorCode(BELLEK_HATASI, "BELLEK_HATASI"),
        new errorCode(YANLIS_ALANA_YAZILDI, "YANLIS_ALANA_YAZILDI"),
        new errorCode(BASLANGICTA_BELLEK_HATASI, "BASLANGICTA_BELLEK_HATASI"),
        new errorCode(YETERLI_BELLEK_YOK, "YETERLI_BELLEK_YOK"),
        new errorCode(KART_HATALI, "KART_HATALI"),
        new errorCode(ISIM_HATASI, "ISIM_HATASI"),
        new errorCode(ZINCIR_BOYU_HATALI, "ZINCIR_BOYU_HATALI"),
        new errorCode(ZINCIR_MESAJ_DESTEKLENMIYOR, "ZINCIR_MESAJ_DESTEKLENMIYOR"),
        new errorCode(UYUMSUZ_VERI, "UYUMSUZ_VERI"),
        new errorCode(EEPROM_YAZMA_HATASI, "EEPROM_YAZMA_HATASI"),
        new errorCode(EEPROM_ARDES_HATASI, "EEPROM_ARDES_HATASI"),
        new errorCode(CANLANDIRMA_EVRESI_HATASI, "CANLANDIRMA_EVRESI_HATASI"),
        new errorCode(LC_HATASI_LE_HATASI, "LC_HATASI_LE_HATASI"),
        new errorCode(ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU, "ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU"),
        new errorCode(GUVENLIK_KOSULU_SAGLANAMADI, "GUVENLIK_KOSULU_SAGLANAMADI"),
        new errorCode(ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ, "ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ"),
        new errorCode(KULLANIM_KOSULLARI_SAGLANMIYOR, "KULLANIM_KOSULLARI_SAGLANMIYOR"),
        new errorCode(DOSYA_YUVASI_BOS, "DOSYA_YUVASI_BOS"),
        new errorCode(ISTENILEN_ANAHTAR_YUKLU_DEGIL, "ISTENILEN_ANAHTAR_YUKLU_DEGIL"),
        new errorCode(BILGI_VERILMIYOR, "BILGI_VERILMIYOR"),
        new errorCode(FONKSIYON_DESTEKLENMIYOR, "FONKSIYON_DESTEKLENMIYOR"),
        new errorCode(DOSYA_YOK_HATASI, "DOSYA_YOK_HATASI"),
        new errorCode(KAYIT_BULUNAMADI, "KAYIT_BULUNAMADI"),
        new errorCode(DOSYADA_YER_YOK, "DOSYADA_YER_YOK"),
        new errorCode(TLV_LC_UYUSMAZLIGI, "TLV_LC_UYUSMAZLIGI"),
        new errorCode(DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE, "DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE"),
        new errorCode(PARAMETRELERLE_UYUSMAYAN_NC, "PARAMETRELERLE_UYUSMAYAN_NC"),
        new errorCode(BASVURULAN_VERI_YOK, "BASVURULAN_VERI_YOK"),
        new errorCode(DOSYA_ZATEN_VAR, "DOSYA_ZATEN_VAR"),
        new errorCode(DIZIN_ZATEN_VAR_HATASI, "DIZIN_ZATEN_VAR_HATASI"),
        new errorCode(KAYIT_YOK, "KAYIT_YOK"),
        new errorCode(LE_DAHA_UZUN, "LE_DAHA_UZUN"),
        new errorCode(INS_HATASI, "INS_HATASI"),
        new errorCode(CLA_HATASI, "CLA_HATASI")
    };

    /**
     * Never returns null: each path ends in a fixed string, a table description, or
     * "UNKNOWN_ERROR". The order of checks decides the text for codes that fit both a range and a
     * row.
     */
    public static String getAkisErrorMessage(long errorCode) {
        if (errorCode == BASARILI) {
            return "BASARILI";
        }

        // Bounds are strict, so this covers 0x6101 to 0x61FE; e.g. 0x6110 returns
        // OKUNACAK_DAHA_VERI_VAR without a table search.
        if (errorCode < 0x61FF && errorCode > 0x6100) {
            return "OKUNACAK_DAHA_VERI_VAR";
        }

        // Covers 0x63C0 to 0x63CF. The switch then picks the text by exact value; for example
        // 0x63C5 falls to the default.
        if (errorCode < 0x63D0 && errorCode > 0x63BF) {
            switch ((int) errorCode) {
                case 0x6301:
                case 0x63C1:
                    return "PIN/PUK_HATALI(SON DENEME)";
                // This check runs before the table, so 0x63C0 yields this text rather than the
                // table's "PIN/PUK_HATALI".
                case 0x63C0:
                    return "PIN/PUK_BLOKE_OLDU";
                default:
                    return "PIN/PUK_HATALI";
            }
        }

        // This covers 0x6C00 to 0x6CFF whatever the low byte is.
        if (errorCode < 0x6D00 && errorCode > 0x6BFF) {
            return "LE_DAHA_UZUN";
        }

        // Linear scan that returns the first matching description; e.g. 0x6A82 gives
        // "DOSYA_YOK_HATASI" and 0x641F gives "NMI_HATASI".
        for (int i = 0; i < errorTable.length; i++) {
            if (errorTable[i].code == errorCode) {
                return errorTable[i].description;
            }
        }

        // Reached by any code that fits no range and no row, such as 0x6701 or 0x6100.
        return "UNKNOWN_ERROR";
    }
}
