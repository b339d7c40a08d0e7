/*
 * Names the two-byte status codes a card returns as long constants. CardErrorMessages implements
 * this interface to use the constants unqualified, and pairs every constant except BASARILI with a
 * printable name. PKCS11Functions compares an AkisException's code against DOSYA_YOK_HATASI. The
 * message lookup matches some values through ranges rather than exactly. Any other new constant
 * gets a message only once it is also added to the table in CardErrorMessages.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

public interface CardErrorCodes {
    /**
     * Not in the message table; getAkisErrorMessage checks for this value first and returns
     * "BASARILI".
     */
    public static final long BASARILI = 0x9000;

    /*
     * WARNINGS
     */
    public static final long OKUNACAK_DAHA_VERI_VAR = 0x61C0;
    public static final long EDC_HATASI = 0x6281;
    public static final long LE_DOSYA_SONUNU_GECIYOR = 0x6282;
    public static final long BELLEK_TEMIZLENDI = 0x6287;

    /*
     * TLL HATALARI
     */
    public static final long ZINCIR_BOYU_HATALI = 0x6422;
    public static final long ZINCIR_MESAJ_DESTEKLENMIYOR = 0x6423;
    public static final long UYUMSUZ_VERI = 0x6425;
    public static final long KART_HATALI = 0x6420;
    public static final long ISIM_HATASI = 0x6421;
    /**
     * Same value as YETERLI_BELLEK_YOK further down. The table lookup returns the first entry that
     * matches, so 0x641F always reads as NMI_HATASI.
     */
    public static final long NMI_HATASI = 0x641F;
    
    /*
     * FIO SC HATALARI
     */
    public static final long SIT_TABLOSU_HATALI = 0x6401; //25601
    public static final long DOSYA_BOYU_HATALI = 0x6402; //25602
    public static final long BELLEK_DOLU_HATASI = 0x6403; //25603
    public static final long DIZIN_YOK_HATASI = 0x6404;//25604
    public static final long DIZIN_DOLU_HATASI= 0x6405;//25605

    /*
     * SC KEY HATALARI
     */
    public static final long ANAHTAR_HATALI = 0x6410; //25616

    /*
     * FIO CF HATALARI
     */
    public static final long DOSYA_ACIK = 0x6411; //25617
    public static final long HATALI_FID_TIPI = 0x6412; //25618
    public static final long HATALI_FID_NO = 0x6413; //25619
    public static final long ANAHTAR_ZATEN_VAR = 0x6414; //25620
    
    /*
     * FIO_ANAHTAR_HATALARI
     */
    public static final long ANAHTAR_DOSYASI_HATALI = 0x6415; //25621 
    public static final long ANAHTAR_OKUNAMAZ = 0x6416; //25622
    public static final long ANAHTAR_DOLDU = 0x6417; //25623
    public static final long MF_SECILMEDI = 0x6418; //25624
    public static final long ANAHTAR_YOK = 0x6419;//25625
    
    /*
     * SC PIN HATALARI*
     */
    public static final long PIN_YOK = 0x641A;//25626
    /**
     * The message lookup treats 0x63C0 to 0x63CF as a range before it searches the table. 0x63C0
     * itself yields "PIN/PUK_BLOKE_OLDU", 0x63C1 yields the last-attempt text, and 0x63C2 to
     * 0x63CF yield "PIN/PUK_HATALI".
     */
    public static final long PIN_HATALI = 0x63C0;//25536
    public static final long YASAM_EVRESI_HATALI = 0x641B;//25627
    
    /*
     * MCM HATALARI
     */
    public static final long BELLEK_HATASI = 0x641C; //25628
    public static final long YANLIS_ALANA_YAZILDI = 0x641D; //25629
    public static final long BASLANGICTA_BELLEK_HATASI = 0x641E;//25630
    public static final long YETERLI_BELLEK_YOK = 0x641F;//25631
    public static final long PIN_GIRILMEDI = 0x6406;//25606
    
    /*
     * EEPROM HATALARI
     */
    public static final long EEPROM_YAZMA_HATASI = 0x6581; //25985
    public static final long EEPROM_ARDES_HATASI = 0x6582; //25986
    
    /**
     * From here on, a value with a 00 low byte is matched only exactly by the table search, except
     * in the 0x6Cxx range. So 0x6601 or 0x6701 gets UNKNOWN_ERROR rather than the name of its
     * neighbour.
     */
    public static final long CANLANDIRMA_EVRESI_HATASI = 0x6600; 
    
    public static final long LC_HATASI_LE_HATASI = 0x6700;
    public static final long ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU = 0x6981;
    public static final long GUVENLIK_KOSULU_SAGLANAMADI = 0x6982;
    public static final long ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ = 0x6984;
    public static final long KULLANIM_KOSULLARI_SAGLANMIYOR = 0x6985;
    public static final long DOSYA_YUVASI_BOS = 0x6986;
    public static final long ISTENILEN_ANAHTAR_YUKLU_DEGIL = 0x6987;
    
    public static final long BILGI_VERILMIYOR = 0x6A00;
    public static final long FONKSIYON_DESTEKLENMIYOR = 0x6A81;
    public static final long DOSYA_YOK_HATASI = 0x6A82;
    public static final long KAYIT_BULUNAMADI = 0x6A83;
    public static final long DOSYADA_YER_YOK = 0x6A84;
    public static final long TLV_LC_UYUSMAZLIGI = 0x6A85;
    public static final long DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE = 0x6A86;
    public static final long PARAMETRELERLE_UYUSMAYAN_NC = 0x6A87;
    public static final long BASVURULAN_VERI_YOK = 0x6A88;
    public static final long DOSYA_ZATEN_VAR = 0x6A89;
    public static final long DIZIN_ZATEN_VAR_HATASI = 0x6A8A;
    
    /**
     * 0x6B00 lies just below the 0x6C00 to 0x6CFF range that the lookup maps to LE_DAHA_UZUN, so
     * it is still found through the table.
     */
    public static final long KAYIT_YOK = 0x6B00;
    /**
     * Only the high byte is fixed here. The low byte varies, and the message lookup accepts 0x6C00
     * to 0x6CFF.
     */
    public static final long LE_DAHA_UZUN = 0x6CC0;// icinde kac byte oldugunu latiyorlar xx kismi
    
    public static final long INS_HATASI = 0x6D00;
    public static final long CLA_HATASI = 0x6E00;
}
