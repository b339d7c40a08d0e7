/*
 * Holds the user-visible messages for signing and for the signature checkers in Turkish and
 * English. Each message is a row of the MESSAGES table keyed by an E_KEYS constant. getMsg(aKey)
 * hands the whole table and the key to I18nSettings.lookup, which picks the text for the language
 * chosen there. getMsg(aKey, aArgs) looks up the text the same way, then fills its numbered
 * placeholders with MessageFormat under the locale from I18nSettings. The table is fixed once the
 * class is loaded.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Messages of the CMS signature and its checkers in the language chosen in {@link I18nSettings}.
 */
public class CMSSignatureI18n {

    /**
     * Every row has exactly three entries: the key, the Turkish text, then the English text.
     * Adding a message takes a constant in E_KEYS and a row here with both texts. Texts containing
     * {0} or {1} are meant for the two-argument getMsg. For example, CHECKER_SUCCESSFUL with the
     * argument "Certificate checker" becomes "Certificate checker successful" in English.
     * _0_WRONG_PARAMETER_TYPE_1_ takes two arguments, the parameter name first and then the
     * expected type.
     */
    private static final String[][] MESSAGES = {
            {E_KEYS.ARCHIVE_TIMESTAMP_INVALID, "Arşiv zaman damgası geçersiz", "Archive time-stamp is invalid"},
            {E_KEYS.CADES_C_TIMESTAMP_INVALID, "ES-C zaman damgası geçersiz", "ES-C time-stamp is invalid"},
            {E_KEYS.CERTSCRLS_TIMESTAMP_INVALID, "Sertifika ve SİL referansları zaman damgası geçersiz", "Certificate and CRL references time-stamp is invalid"},
            {E_KEYS.SIGNATURE_TIMESTAMP_INVALID, "İmza zaman damgası geçersiz", "Signature time-stamp is invalid"},
            {E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER, "Mesaj özeti özniteliği kontrolcüsü", "Message digest attribute checker"},
            {E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL, "Mesaj özeti doğru", "Message digest is correct"},
            {E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL, "Mesaj özeti içerikle uyuşmuyor", "Message digest does not match the content"},
            {E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR, "Mesaj özeti özniteliği çözülemedi", "Message digest attribute could not be decoded"},
            {E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR, "Mesaj özeti hesaplanamadı", "Message digest could not be calculated"},
            {E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND, "Mesaj özeti özniteliği bulunamadı", "No message digest attribute found"},
            {E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER, "Profil iptal bilgisi kontrolcüsü", "Profile revocation value checker"},
            {E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL, "İptal bilgisi profile uygun", "Revocation values match the profile"},
            {E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL, "İptal bilgisi profile uygun değil", "Revocation values do not match the profile"},
            {E_KEYS.REVOCATION_REFERENCES_AND_VALUES_MATCH_CHECKER, "İptal referansları ve değerleri kontrolcüsü", "Revocation references and values checker"},
            {E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_DECODE_ERROR, "İptal referansları özniteliği çözülemedi", "Revocation references attribute could not be decoded"},
            {E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_NOT_FOUND, "İptal referansları özniteliği bulunamadı", "Revocation references attribute not found"},
            {E_KEYS.REVOCATION_REFS_VALUES_MATCH_SUCCESSFUL, "İptal referansları ve değerleri uyuşuyor", "Revocation references and values match"},
            {E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL, "İptal referansları ve değerleri uyuşmuyor", "Revocation references and values do not match"},
            {E_KEYS.REVOCATION_VALUES_ATTRIBUTE_NOT_FOUND, "İptal değerleri özniteliği bulunamadı", "Revocation values attribute not found"},
            {E_KEYS.REVOCATION_VALUES_DECODE_ERROR, "İptal değerleri özniteliği çözülemedi", "Revocation values attribute could not be decoded"},
            {E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER, "İmza politikası kontrolcüsü", "Signature policy checker"},
            {E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_SUCCESSFUL, "İmza politikası doğru", "Signature policy is correct"},
            {E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL, "İmza politikası özeti uyuşmuyor", "Signature policy digest does not match"},
            {E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DECODE_ERROR, "İmza politikası özniteliği çözülemedi", "Signature policy attribute could not be decoded"},
            {E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DIGEST_CALCULATION_ERROR, "İmza politikası özeti hesaplanamadı", "Signature policy digest could not be calculated"},
            {E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND, "İmza politikası bulunamadı", "Signature policy not found"},
            {E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN, "İmzacının özet algoritması bilinmiyor", "Signer's digest algorithm is unknown"},
            {E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER, "Zaman damgası sertifikası kontrolcüsü", "Time-stamp certificate checker"},
            {E_KEYS.TIMESTAMP_SIGNATURE_CHECKER, "Zaman damgası imzası kontrolcüsü", "Time-stamp signature checker"},
            {E_KEYS.TIMESTAMP_TIME_CHECKER, "Zaman damgası zamanı kontrolcüsü", "Time-stamp time checker"},
            {E_KEYS.TS_CERTIFICATE_NOT_FOUND, "Zaman damgası sertifikası bulunamadı", "Time-stamp certificate not found"},
            {E_KEYS.TS_CERTIFICATE_NOT_QUALIFIED, "Sertifika zaman damgası sertifikası değil", "Certificate is not a time-stamping certificate"},
            {E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL, "Zaman damgası imzası doğru", "Time-stamp signature is correct"},
            {E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL, "Zaman damgası imzası doğrulanamadı", "Time-stamp signature could not be verified"},
            {E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC, "Arşiv zaman damgası ES-C zaman damgasından önce", "Archive time-stamp precedes the ES-C time-stamp"},
            {E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_EST, "Arşiv zaman damgası imza zaman damgasından önce", "Archive time-stamp precedes the signature time-stamp"},
            {E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS, "Arşiv zaman damgası referans zaman damgasından önce", "Archive time-stamp precedes the references time-stamp"},
            {E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR, "Zaman damgaları karşılaştırılamadı", "Time-stamps could not be compared"},
            {E_KEYS.TS_TIME_CHECKER_SUCCESSFUL, "Zaman damgası zamanı doğru", "Time-stamp time is correct"},
            {E_KEYS.TS_TIME_CHECKER_TIME_ERROR, "Zaman damgası zamanı okunamadı", "Time-stamp time could not be read"},
            {E_KEYS.TS_TIME_CHECKER_UNSUCCESSFUL, "Zaman damgası zamanı hatalı", "Time-stamp time is wrong"},
            {E_KEYS._0_WRONG_PARAMETER_TYPE_1_, "{0} parametresinin türü hatalı, {1} olmalı", "Parameter {0} has the wrong type, expected {1}"},
            {E_KEYS.CHECKER_SUCCESSFUL, "{0} başarılı", "{0} successful"},
            {E_KEYS.CHECKER_UNSUCCESSFUL, "{0} başarısız", "{0} unsuccessful"},
            {E_KEYS.TIMESTAMP_ATTRIBUTE_CHECKER, "Zaman damgası özniteliği kontrolcüsü", "Time-stamp attribute checker"},
            {E_KEYS.TIMESTAMP_ATTRIBUTE_NOT_FOUND, "Zaman damgası özniteliği bulunamadı", "Time-stamp attribute not found"},
            {E_KEYS.TIMESTAMP_DIGEST_MISMATCH, "Zaman damgalanan özet uyuşmuyor", "Time-stamped digest does not match"},
            {E_KEYS.CRYPTO_CHECKER, "İmza değeri kontrolcüsü", "Signature value checker"},
            {E_KEYS.CRYPTO_CHECKER_SUCCESSFUL, "İmza değeri doğru", "Signature value is correct"},
            {E_KEYS.CRYPTO_CHECKER_UNSUCCESSFUL, "İmza değeri doğrulanamadı", "Signature value could not be verified"},
            {E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER, "İmzacı sertifikası özniteliği kontrolcüsü", "Signing certificate attribute checker"},
            {E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_SUCCESSFUL, "İmzacı sertifikası özniteliği doğru", "Signing certificate attribute matches"},
            {E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL, "İmzacı sertifikası özniteliği uyuşmuyor", "Signing certificate attribute does not match"},
            {E_KEYS.CERTIFICATE_CHECKER, "Sertifika kontrolcüsü", "Certificate checker"},
            {E_KEYS.CERTIFICATE_CHECKER_SUCCESSFUL, "Sertifika geçerli", "Certificate is valid"},
            {E_KEYS.CERTIFICATE_CHECKER_UNSUCCESSFUL, "Sertifika geçerli değil", "Certificate is not valid"}};

    /**
     * No formatting is applied, so placeholders such as {0} and any quote characters come back
     * exactly as written in the table.
     */
    public static String getMsg(String aKey) {
        return I18nSettings.lookup(MESSAGES, aKey);
    }

    /**
     * The looked-up text is used as a MessageFormat pattern. Each {n} is replaced by aArgs[n], a
     * placeholder with no matching argument stays as written, and a single quote starts a quoted
     * section that is not parsed. The arguments are Strings, so the locale affects no number or
     * date formatting here. For example, _0_WRONG_PARAMETER_TYPE_1_ with {"P_CONTENT",
     * "ISignable"} gives "Parameter P_CONTENT has the wrong type, expected ISignable" in English.
     */
    public static String getMsg(String aKey, String[] aArgs) {
        return new MessageFormat(getMsg(aKey), I18nSettings.getLocale()).format(aArgs);
    }
}
