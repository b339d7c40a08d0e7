package tr.gov.norverix.uekae.esya.api.common.lcns;

/**
 * Licence validator. A loaded licence grants a product only once its signature checks against the
 * issuer's key; this build holds no issuer key, so every product is refused.
 */
public class LV
{
    public enum Urunler
    {
        AKILLIKART
    }

    private static LV sInstance;

    private byte[] mLicense;
    private String mPassword;

    private LV()
    {
    }

    public static synchronized LV getInstance()
    {
        if (sInstance == null)
            sInstance = new LV();
        return sInstance;
    }

    public synchronized void setLicense(byte[] license)
    {
        mLicense = license;
    }

    public synchronized void setPassword(String password)
    {
        mPassword = password;
    }

    public synchronized void checkLD(Urunler urun) throws LE
    {
        if (mLicense == null || mLicense.length == 0)
            throw new LE("Lisans yüklenmemiş: " + urun);
        throw new LE("Lisans doğrulanamadı, yayıncı anahtarı yok: " + urun
                + (mPassword == null ? "" : " (parola verildi)"));
    }
}
