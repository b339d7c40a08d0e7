package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * This class contains several functions of digest operations.
 *
 */
public class DigestUtil {

    private static final int DEFAULT_BUFFER_SIZE = 1000 * 10;


    /**
     * This function digests data based on digest algorithm.
     * @param digestAlg
     * @param data
     * @return digest value
     * @throws tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException
     */
    public static byte[] digest(DigestAlg digestAlg ,byte[] data) throws CryptoException {
        return digest(digestAlg,data,0,data.length);
    }

    /**
     * This function digests data based on digest algorithm. This function takes offset and length parameters.
     * @param digestAlg
     * @param data
     * @param offset
     * @param length
     * @return digest value
     * @throws tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException
     */
    public static byte[] digest(DigestAlg digestAlg , byte[] data, int offset, int length) throws CryptoException {
        Digester digester = Crypto.getDigester(digestAlg);
        digester.update(data,offset,length);
        return digester.digest();
    }

    /**
     * This function digests data based on digest algorithm.
     * @param digestAlg
     * @param filename
     * @return digest value
     * @throws CryptoException
     */
    public static byte[] digestFile(DigestAlg digestAlg, String filename) throws CryptoException, IOException {
        return digestFile(digestAlg,filename,DEFAULT_BUFFER_SIZE);
    }

    /**
     * This function digests data based on digest algorithm. This function can also take buffer size parameter.
     * @param digestAlg
     * @param filename
     * @param bufferSize
     * @return digest value
     * @throws CryptoException
     */
    public static byte[] digestFile(DigestAlg digestAlg, String filename, int bufferSize) throws CryptoException, IOException {

        FileInputStream fin = new FileInputStream(filename);
        byte[] result = digestStream(digestAlg,fin,bufferSize);
        fin.close();
        return result;
    }

    /**
     * This function digests the data on inputstream based on digest algorithm.
     * @param digestAlg
     * @param inputStream
     * @return digest value
     * @throws CryptoException
     */
    public static byte[] digestStream(DigestAlg digestAlg, InputStream inputStream) throws CryptoException, IOException {
        return digestStream(digestAlg,inputStream,DEFAULT_BUFFER_SIZE);
    }

    /**
     * This function digests the data on inputstream based on digest algorithm. This function can also take buffer size parameter.
     * @param digestAlg
     * @param inputStream
     * @param bufferSize
     * @return digest value
     * @throws CryptoException
     */
    public static byte[] digestStream(DigestAlg digestAlg, InputStream inputStream, int bufferSize) throws CryptoException, IOException {

        Digester digester = Crypto.getDigester(digestAlg);

        int readCount = 0;
        byte[] buffer = new byte[bufferSize];
        while ((readCount = inputStream.read(buffer)) != -1)    {
            digester.update(buffer, 0, readCount);
        }

        return digester.digest();
    }
}
