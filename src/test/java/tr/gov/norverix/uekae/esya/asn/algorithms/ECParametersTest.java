/*
 * Takes P-256 curve parameters in BouncyCastle's explicit encoding through the ASN.1 ECParameters
 * class. It decodes them, re-encodes them to identical DER, compares each field with the source
 * and checks the printed dump.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.junit.Test;

public class ECParametersTest {

    @Test
    public void explicitCurveDecodesReadsAndReencodes() throws Exception {
        // getEncoded on these parameters gives the explicit form, with field, curve, seed, base,
        // order and cofactor, rather than a curve OID. The same OID is checked against
        // _algorithmsValues.prime256v1 below.
        X9ECParameters p256 = ECNamedCurveTable.getByOID(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.10045.3.1.7"));
        byte[] der = p256.getEncoded();

        ECParameters p = new ECParameters();
        p.decode(new Asn1DerDecodeBuffer(der));
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        p.encode(enc);
        // Byte-for-byte equality shows that decoding keeps every field and encoding writes the
        // same DER.
        assertArrayEquals(der, enc.getMsgCopy());

        assertEquals(ECPVer.ecpVer1, p.version.value);
        // 1.2.840.10045.1.1 is the X9.62 prime-field type, which the curve's fieldID must carry.
        assertArrayEquals(new int[] { 1, 2, 840, 10045, 1, 1 }, p.fieldID.fieldType.value);
        assertEquals(p256.getN(), p.order.value);
        assertEquals(p256.getH(), p.cofactor.value);
        assertArrayEquals(p256.getSeed(), p.curve.seed.value);
        assertArrayEquals(p256.getBaseEntry().getPointEncoding(), p.base.value);
        assertArrayEquals(new int[] { 1, 2, 840, 10045, 3, 1, 7 }, _algorithmsValues.prime256v1);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.print(new PrintStream(out, true), "ecParameters", 0);
        System.out.print(out);
        // print must write the field type as a dotted OID under its field name.
        assertTrue(out.toString().contains("fieldType = 1.2.840.10045.1.1"));
    }
}
