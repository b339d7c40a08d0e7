package tr.gov.norverix.uekae.esya.asn.util;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for encoded ASN.1 data.
 */
public class AsnIO
{
    /** Writes the bytes to the file at the path ("dosyaya yaz"), replacing it. */
    public static void dosyayaz(byte[] data, String path) throws IOException
    {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
