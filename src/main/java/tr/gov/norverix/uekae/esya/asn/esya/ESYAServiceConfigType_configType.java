/*
 * Defines an ENUMERATED type with four legal codes, 0 to 3, each backed by one shared instance.
 * valueOf and the named accessors hand out those shared instances, and both the nested Decoder and
 * the decode in ESYAServiceConfigType turn a decoded code into one through valueOf. encode checks
 * the code before delegating to Asn1Enumerated. toString and print turn the code into label text
 * held in a static table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAServiceConfigType_configType extends Asn1Enumerated {

    public static final int _UNDEFINED_ = 0;

    public static final int _ESYA = 1;

    public static final int _MOBIL = 2;

    public static final int _EKK = 3;

    /**
     * Universal class, primitive form, tag number 10: the BER tag of ENUMERATED, which
     * ESYAServiceConfigType passes when decoding its element.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 10);

    private static final long serialVersionUID = 55L;

    /**
     * Six labels: four for the legal codes, one that toString uses for unknown codes, and one
     * separator used by print.
     */
    private static final String[] labels = new String[6];

    static {
        labels[0] = unscramble("");
        labels[1] = unscramble("");
        labels[2] = unscramble("");
        labels[3] = unscramble("");
        labels[4] = unscramble("");
        labels[5] = unscramble("");
        setKey(KeyConstants.key);
    }

    /**
     * Static initializers run in textual order, so these instances are built after the static
     * block above has filled labels.
     */
    protected static final ESYAServiceConfigType_configType _undefined_ =
            new ESYAServiceConfigType_configType(_UNDEFINED_);

    protected static final ESYAServiceConfigType_configType _esya =
            new ESYAServiceConfigType_configType(_ESYA);

    protected static final ESYAServiceConfigType_configType _mobil =
            new ESYAServiceConfigType_configType(_MOBIL);

    protected static final ESYAServiceConfigType_configType _ekk =
            new ESYAServiceConfigType_configType(_EKK);

    /**
     * Holds no state, so this one instance can be shared by all callers.
     */
    public static final Decoder DECODER = new Decoder();

    /* Strings are stored XOR-masked with a five-step key cycle. */
    private static String unscramble(String masked) {
        // Same scheme as in ESYAServiceConfigType but with a different set of five keys; index i
        // uses key i % 5, so index 6 uses the second key.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 19 : k == 1 ? 47 : k == 2 ? 86 : k == 3 ? 101 : 18));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Protected so that instances normally come from the shared constants; valueOf never creates
     * new ones.
     */
    protected ESYAServiceConfigType_configType(int value) {
        super(value);
    }

    public static ESYAServiceConfigType_configType valueOf(int value)
            throws Asn1InvalidEnumException {

        // Maps a code to its shared instance, so results can be compared with == against the
        // accessors. For example, 2 returns the same object as mobil(), while 4 or -1 throws
        // Asn1InvalidEnumException.
        switch (value) {
            case _UNDEFINED_:
                return undefined_();
            case _ESYA:
                return esya();
            case _MOBIL:
                return mobil();
            case _EKK:
                return ekk();
            default:
                throw new Asn1InvalidEnumException(value);
        }

    }

    public static ESYAServiceConfigType_configType undefined_() {
        return _undefined_;
    }

    public static ESYAServiceConfigType_configType esya() {
        return _esya;
    }

    public static ESYAServiceConfigType_configType mobil() {
        return _mobil;
    }

    public static ESYAServiceConfigType_configType ekk() {
        return _ekk;
    }

    public static class Decoder implements Asn1BerDecoder {
        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitTag)
                throws Asn1Exception, IOException {
            // Reads the tag (when explicit) and the integer content; an unknown code fails in
            // valueOf rather than producing an instance.
            int tmp = buf.decodeEnumValue(explicit, implicitTag);
            Asn1Type result = ESYAServiceConfigType_configType.valueOf(tmp);
            return result;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {

        try {
            // The constructor accepts any int, so the code is checked before anything is written
            // to buf; only codes 0 to 3 reach super.encode.
            switch (value) {
                case _UNDEFINED_:
                case _ESYA:
                case _MOBIL:
                case _EKK:
                    break;
                default:
                    throw new Asn1InvalidEnumException(value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        return super.encode(buf, explicit);
    }

    @Override
    public String toString() {
        // Labels are not stored in code order: code 0 uses labels[4] and code 2 uses labels[0].
        // Any other code falls back to labels[1] instead of throwing.
        switch (value) {
            case _UNDEFINED_:
                return labels[4];
            case _ESYA:
                return labels[3];
            case _MOBIL:
                return labels[0];
            case _EKK:
                return labels[2];
            default:
                return labels[1];
        }
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        // Writes one indented line: the name, the separator label, then the toString text.
        out.println(varName + labels[5] + toString());
    }
}
