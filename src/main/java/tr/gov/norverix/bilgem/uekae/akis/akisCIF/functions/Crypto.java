package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;

public class Crypto {

    /**
     * Verilen metni standart çıktıya yazar.
     *
     * @param text yazılacak metin
     * @return her zaman true
     */
    public static boolean testPrint(String text) {
        System.out.println(text);
        return true;
    }

    /**
     * Mesaj özetini belirtilen algoritmaya göre alır.
     *
     * @param data özetlenecek veri
     * @param Algorithm_Type kullanılacak özetleme algoritması
     * @return mesaj özeti, algoritma bulunamazsa null
     */
    public static byte[] computeHashValue(byte[] data, String Algorithm_Type) {
        byte[] ozetHash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(Algorithm_Type);
            md.update(data);

            ozetHash = md.digest();
        } catch (NoSuchAlgorithmException e) {

        }
        return ozetHash;
    }

    /**
     * AES algoritması ile şifreleme işlemi yapar. ECB mod ile, padding olmadan.
     *
     * @param key Şifreleme işleminde kullanılacak anahtar bilgisi.
     * @param data İşlenecek veri.
     * @param isEncrypt Şifreleme yönü. true ise şifreleme, false ise şifre çözme.
     * @return İşlem sonucunda elde edilen byte bilgisi.
     */
    public static byte[] aes(byte[] key, byte[] data, boolean isEncrypt) throws AkisException {
        byte[] result = null;
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

            int opMode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            cipher.init(opMode, aesKey);

            result = cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        return result;
    }

    /**
     * AES CBC mod ile şifreleme işlemi yapar. Padding olmadan.
     *
     * @param key       Şifreleme işleminde kullanılacak anahtar bilgisi.
     * @param initialVector Başlangıç vektörü.
     * @param data      İşlenecek veri.
     * @param isEncrypt Şifreleme yönü. true ise şifreleme, false ise şifre çözme.
     * @return İşlem sonucunda elde edilen byte bilgisi.
     */
    public static byte[] aesCBC(byte[] key, byte[] initialVector, byte[] data, boolean isEncrypt)
            throws AkisException {
        byte[] result = null;
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            int opMode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            cipher.init(opMode, aesKey, new IvParameterSpec(initialVector));

            result = cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        return result;
    }

    /**
     * RetailMAC hesaplar. AES algoritmasini kullanir
     *
     * @param data hesaplanacak veri
     * @param key  anahtar
     * @return RetailMAC  MAC değeri
     */
    public static byte[] retailMacAes(byte[] data, byte[] key) throws AkisException {
        byte[] retailMAC = new byte[16];
        byte[] paddedData = padData(data, 16);

        byte[] bufferOfBuffer = new byte[16];// 16 bytes of ICV

        int blockCount = paddedData.length / 16;
        byte[] l = aes(key, bufferOfBuffer, true);
        byte[] k1;
        byte the_msb_byte = (byte) (l[0] & (byte) 0x80);
        if (the_msb_byte == (byte) 0x00) {
            k1 = Conversions.MultiplyBy2(l);
        } else {
            byte[] temp = Conversions.MultiplyBy2(l);
            bufferOfBuffer[15] = (byte) 0x87;
            k1 = Conversions.xor(temp, bufferOfBuffer);
        }

        byte[] last = new byte[16];
        System.arraycopy(paddedData, paddedData.length - 16, last, 0, 16);
        byte[] tempLast;
        tempLast = Conversions.xor(k1, last);
        System.arraycopy(tempLast, 0, paddedData, paddedData.length - 16, 16);

        // retailMAC hesaplaniyor
        byte[] block = new byte[16];
        for (int i = 0; i < blockCount; i++) {
            System.arraycopy(paddedData, i * 16, block, 0, 16);
            retailMAC = aes(key, Conversions.xor(retailMAC, block), true);
        }

        return retailMAC;
    }

    /**
     * 3 DES algoritmasini kullanir. ECB mod ile
     *
     * @param key       Şifreleme işleminde kullanılacak anahtar bilgisi.
     * @param data      İşlenecek veri.
     * @param isEncrypt Şifreleme yönü. true ise şifreleme, false ise şifre çözme.
     * @return İşlem sonucunda elde edilen byte bilgisi.
     */

    public static byte[] triDes(byte[] key, byte[] data, boolean isEncrypt)
            throws AkisException {
        byte[] result = null;
        try {
            SecretKeySpec desKey = new SecretKeySpec(key, "DESede");

            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");

            int opMode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            cipher.init(opMode, desKey);

            result = cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        return result;
    }

    /**
     * 3 DES algoritmasini kullanir. CBC mod ile, sifir ICV ile
     *
     * @param key       Şifreleme işleminde kullanılacak anahtar bilgisi.
     * @param data      İşlenecek veri.
     * @param isEncrypt Şifreleme yönü. true ise şifreleme, false ise şifre çözme.
     * @return İşlem sonucunda elde edilen byte bilgisi.
     */

    public static byte[] triDesCBC(byte[] key, byte[] data, boolean isEncrypt)
            throws AkisException {
        byte[] result = null;
        try {
            SecretKeySpec desKey = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            byte[] icv = new byte[8];
            int opMode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            cipher.init(opMode, desKey, new IvParameterSpec(icv));

            result = cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        return result;
    }

    /**
     * DES algoritmasini kullanir. ECB mod ile
     *
     * @param key       Şifreleme işleminde kullanılacak anahtar bilgisi.
     * @param data      İşlenecek veri.
     * @param isEncrypt Şifreleme yönü. true ise şifreleme, false ise şifre çözme.
     * @return İşlem sonucunda elde edilen byte bilgisi.
     */

    public static byte[] des(byte[] key, byte[] data, boolean isEncrypt) throws AkisException {
        byte[] result = null;
        try {
            DESKeySpec keySpec = new DESKeySpec(key);
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

            int opMode = isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            cipher.init(opMode, secretKey);

            result = cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        return result;
    }

    /**
     * RetailMAC hesaplar. DES algoritmasini kullanir
     *
     * @param data hesaplanacak veri
     * @param key  anahtar
     * @return RetailMAC  MAC değeri
     */
    public static byte[] retailMacDes(byte[] data, byte[] key) throws AkisException {
        byte[] key1 = new byte[8];
        byte[] key2 = new byte[8];
        System.arraycopy(key, 0, key1, 0, 8);
        System.arraycopy(key, 8, key2, 0, 8);

        byte[] retailMAC = new byte[8];
        byte[] paddedData = padData(data, 8);
        byte[] block = new byte[8];

        // retailMAC hesaplaniyor
        for (int i = 0; i < paddedData.length / 8; i++) {
            System.arraycopy(paddedData, i * 8, block, 0, 8);
            retailMAC = des(key1, Conversions.xor(retailMAC, block), true);
        }

        retailMAC = des(key2, retailMAC, false);
        retailMAC = des(key1, retailMAC, true);

        return retailMAC;
    }

    /*
     *Veriye gerekli padding islemini yapar. "80 00"
     */
    public static byte[] padData(byte[] data, int blockSize) {
        int newArrayLength = data.length + (blockSize - data.length % blockSize);
        byte[] paddedData = new byte[newArrayLength];
        System.arraycopy(data, 0, paddedData, 0, data.length);
        paddedData[data.length] = (byte) 0x80;
        for (int i = 0; i < paddedData.length - data.length - 1; i++)
            paddedData[data.length + 1 + i] = (byte) 0x00;

        return paddedData;
    }

    /*
      *Veriden gerekli padding degerlerini atar.
       */
    public static byte[] unPadData(byte[] data) {

        byte[] unpadData = null;
        int indis = data.length - 1;
        while (indis > 0 && data[indis] == 0x00) {
            indis--;
            if (data[indis] == (byte) 0x80)
                break;
        }
        if (data[indis] == (byte) 0x80) {
            unpadData = new byte[indis];
            System.arraycopy(data, 0, unpadData, 0, indis);
        } else {
            unpadData = new byte[data.length];
            System.arraycopy(data, 0, unpadData, 0, data.length);
        }
        return unpadData;
    }
}
