/*
 * Checks the DER readers for parameter lists and symmetric key lists. Each is parsed from bytes
 * built with Bouncy Castle, read back through its accessors and rebuilt to the same bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import static org.junit.Assert.*;

import java.util.Map;
import org.bouncycastle.asn1.*;
import org.junit.Test;

public class EESYAParametreleriTest {

    static ASN1Encodable param(String name, byte[] value) {
        // One parameter is a SEQUENCE of a PrintableString name and an OCTET STRING value, which
        // getAsMap keys by the name.
        return new DERSequence(new ASN1Encodable[] {new DERPrintableString(name), new DEROctetString(value)});
    }

    @Test
    public void readsParametersAndSymmetricKeys() throws Exception {
        byte[] der = new DERSequence(new ASN1Encodable[] {param("sunucu", new byte[] {1, 2}), param("port", new byte[] {3})}).getEncoded();
        EESYAParametreleri params = new EESYAParametreleri(der);
        Map<String, byte[]> map = params.getAsMap();
        assertEquals(2, map.size());
        assertArrayEquals(new byte[] {1, 2}, map.get("sunucu"));
        assertArrayEquals(new byte[] {3}, map.get("port"));
        assertArrayEquals(der, new EESYAParametreleri(params.getEsyaParametres()).getEncoded());

        // Each key entry is a SEQUENCE of INTEGER 1 and a 16-byte zero OCTET STRING; both entries
        // are identical, so a count of 2 shows duplicates are kept.
        ASN1Encodable key = new DERSequence(new ASN1Encodable[] {new ASN1Integer(1), new DEROctetString(new byte[16])});
        byte[] keys = new DERSequence(new ASN1Encodable[] {key, key}).getEncoded();
        EESYASimAnahtari[] read = new EESYASimAnahtarlari(keys).getEsyaSimAnahtarlari();
        assertEquals(2, read.length);
        assertArrayEquals(key.toASN1Primitive().getEncoded(), read[1].getEncoded());
        assertArrayEquals(keys, new EESYASimAnahtarlari(read).getEncoded());
    }
}
