/*
 * Builds a fixed registry of elliptic-curve parameter sets when the class loads, and answers
 * lookups by OID string, alias, full name or field size. The static initializer creates the error
 * messages, the four lookup maps and the name-splitting pattern, then calls register once per
 * curve. register builds the field, curve, generator and NamedCurve, and files that one instance
 * under its OID, its full name, each alias split from that name and, by a precedence rule, its
 * field size. After class initialization the maps are only read, through lookup methods and
 * unmodifiable views. Each instance keeps its name, its OID and that OID's DER encoding.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import sun.security.util.DerOutputStream;
import sun.security.util.ObjectIdentifier;

/**
 * Extending ECParameterSpec lets an instance go anywhere the JDK expects EC parameters, while also
 * carrying the curve's name, its ObjectIdentifier and the DER-encoded OID bytes.
 */
public final class NamedCurve extends ECParameterSpec {

    /**
     * Codes 1 and 5 both build a prime field and codes 2 and 6 both build a binary field. The _ALT
     * codes differ only in that register lets them replace an existing entry in curvesByFieldSize.
     */
    private static final int FP_FIELD_TYPE = 1;
    private static final int F2M_FIELD_TYPE = 2;
    private static final int FP_FIELD_TYPE_ALT = 5;
    private static final int F2M_FIELD_TYPE_ALT = 6;
    /**
     * Six messages, picked by index: register uses 0 for a duplicate full name, 1 for an unknown
     * field type, 2 for a wrapped IOException, 3 for a duplicate OID and 4 for a duplicate alias,
     * and toString uses 5 as the separator between name and OID.
     */
    private static final String[] ERROR_MESSAGES;
    /**
     * LinkedHashMap keeps insertion order, so knownECParameterSpecs returns curves in the order
     * register was called in the static block.
     */
    private final static Map<String, NamedCurve> curvesByOid;
    /**
     * Holds one entry per piece of a curve's name after splitting with nameSeparatorPattern, so
     * several keys can point at the same curve.
     */
    private final static Map<String, NamedCurve> curvesByAlias;
    private final static Map<String, NamedCurve> curvesByFullName;
    /**
     * Holds at most one curve per field size in bits; which curve wins for a size is decided in
     * register.
     */
    private final static Map<Integer, NamedCurve> curvesByFieldSize;
    /**
     * Needed only while the static block runs register, and cleared to null once registration
     * ends.
     */
    private static Pattern nameSeparatorPattern;
    private final String name;
    private final ObjectIdentifier objectIdentifier;
    /**
     * Computed once in the constructor; getEncodedOid hands out a copy, so this array itself is
     * never exposed.
     */
    private final byte[] encodedOid;

    static {
        // Initialize error messages.
        String[] msges = new String[6];
        // Each message is produced the same way as the curve data: prepareChars first, then
        // xorToString, and the result is interned.
        msges[0] = xorToString(prepareChars(""));
        msges[1] = xorToString(prepareChars(""));
        msges[2] = xorToString(prepareChars(""));
        msges[3] = xorToString(prepareChars(""));
        msges[4] = xorToString(prepareChars(""));
        msges[5] = xorToString(prepareChars(""));
        ERROR_MESSAGES = msges;
        // End of initialization of error messages.

        curvesByOid = new LinkedHashMap<String, NamedCurve>();
        curvesByAlias = new HashMap<String, NamedCurve>();
        curvesByFullName = new HashMap<String, NamedCurve>();
        curvesByFieldSize = new HashMap<Integer, NamedCurve>();

        // Compiled before any register call because register splits each curve name with it; with
        // a null pattern, register would fail with a NullPointerException.
        nameSeparatorPattern = Pattern.compile(xorToString(prepareChars("")));

        // Initialize curves.
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        // Each call passes name, dotted OID, field-type code, then field value, a, b, generator x
        // and y, and order as hex text, and finally the cofactor as an int.
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        // With FP_FIELD_TYPE_ALT, this curve replaces any curve already stored for its field size
        // in curvesByFieldSize, instead of only filling an empty slot.
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), FP_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 1);
        // From here the calls use binary-field codes, so register builds an ECFieldF2m whose
        // degree comes from the highest set bit of the field value.
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE_ALT,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 2);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 6);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 4);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 6);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 10);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 76);
        register(xorToString(prepareChars("")), xorToString(prepareChars("")), F2M_FIELD_TYPE,
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")),
                xorToString(prepareChars("")), xorToString(prepareChars("")), xorToString(prepareChars("")), 10080);
        // From this point register can no longer split names, so every curve must be registered
        // above this line.
        nameSeparatorPattern = null;
    }

    /**
     * ECParameterSpec's constructor rejects a null curve, generator or order and a non-positive
     * order or cofactor with an exception. Any IOException from DER-encoding the OID propagates,
     * and register wraps it.
     */
    public NamedCurve(String name, ObjectIdentifier objectIdentifier, EllipticCurve curve, ECPoint generator, BigInteger order, int cofactor) throws IOException {
        super(curve, generator, order, cofactor);
        this.name = name;
        this.objectIdentifier = objectIdentifier;
        // The OID is DER-encoded eagerly so that getEncodedOid has no IOException to handle.
        DerOutputStream out = new DerOutputStream();
        out.putOID(objectIdentifier);
        this.encodedOid = out.toByteArray();
    }

    /**
     * Turns a char array into an interned String by XORing each char, in place, with a key chosen
     * by its position. The caller's array is changed.
     */
    private static String xorToString(char[] val) {
        int length = val.length;
        int i = 0;

        // Each character is XORed with a five-entry key cycled by position.
        if (length > i) do {
            int key;
            // The key cycles with period five. For example, position 7 gives 7 % 5 = 2, so that
            // char is XORed with 39, and position 10 wraps back to case 0.
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 68;
                    break;
            }
            val[i] = (char) (val[i] ^ key);
            i++;
        } while (length > i);

        // Interning makes equal results share one String instance across all the decoded messages
        // and curve parameters.
        return (new String(val)).intern();
    }

    private static BigInteger parseHex(String val) {
        // Parses radix-16 text with no 0x prefix. Text that is not valid hex throws
        // NumberFormatException, which in the static block fails class initialization.
        return new BigInteger(val, 16);
    }

    /**
     * Package-private bridge that converts the OID to its dotted string and reuses the string
     * lookup, which tries curvesByOid before the alias map.
     */
    static ECParameterSpec fromOid(ObjectIdentifier oid) {
        return getECParameterSpec(oid.toString());
    }

    /**
     * Builds one curve from hex text and files it in all four maps. Any failure throws a
     * RuntimeException, which inside the static initializer surfaces as
     * ExceptionInInitializerError.
     */
    private static void register(String name, String oid, int fieldType, String fieldValue, String coeffA, String coeffB, String generatorX, String generatorY, String order, int cofactor) {
        ECField field;
        // The field value is the prime p for a prime field, or the reduction polynomial's bit
        // pattern for a binary field.
        BigInteger fieldValueBigInt = parseHex(fieldValue);
        switch (fieldType) {
            case FP_FIELD_TYPE:
            case FP_FIELD_TYPE_ALT:
                field = new ECFieldFp(fieldValueBigInt);
                break;
            case F2M_FIELD_TYPE:
            case F2M_FIELD_TYPE_ALT:
                // The degree m is bitLength - 1. For example, a polynomial with bits 163, 7, 6, 3
                // and 0 set has bitLength 164, giving m = 163. ECFieldF2m checks that the
                // polynomial's top bit matches m.
                field = new ECFieldF2m(fieldValueBigInt.bitLength() - 1, fieldValueBigInt);
                break;
            default:
                throw new RuntimeException(ERROR_MESSAGES[1] + fieldType);
        }

        // Coefficients a and b are parsed as plain integers; EllipticCurve checks them against the
        // field just built.
        EllipticCurve ellipticCurve = new EllipticCurve(field, parseHex(coeffA), parseHex(coeffB));
        ECPoint generator = new ECPoint(parseHex(generatorX), parseHex(generatorY));

        try {
            // ObjectIdentifier.of parses the dotted form and throws IOException when the text is
            // not a valid OID; the catch below wraps it.
            ObjectIdentifier objectIdentifier = ObjectIdentifier.of(oid);
            NamedCurve namedCurve = new NamedCurve(name, objectIdentifier, ellipticCurve, generator, parseHex(order), cofactor);

            // Map.put returns the previous value, so a non-null result means this OID was already
            // registered. The new curve has already replaced the old one in the map before the
            // exception is thrown.
            if (NamedCurve.curvesByOid.put(oid, namedCurve) != null)
                throw new RuntimeException(ERROR_MESSAGES[3] + oid);
            if (NamedCurve.curvesByFullName.put(name, namedCurve) != null)
                throw new RuntimeException(ERROR_MESSAGES[0] + name);

            // Each piece is trimmed, so spaces around separators do not end up in keys. A name
            // with no separator yields one alias equal to the whole name. A repeated alias, within
            // one name or across curves, throws.
            for (String aliasName : nameSeparatorPattern.split(name)) {
                if (NamedCurve.curvesByAlias.put(aliasName.trim(), namedCurve) != null)
                    throw new RuntimeException(ERROR_MESSAGES[4] + aliasName);
            }

            // For a prime field this is the bit length of p; for a binary field it is m.
            int fieldSize = field.getFieldSize();
            // The first curve registered for a size keeps it unless a later _ALT curve arrives.
            // For example, two 256-bit prime curves registered with codes 1 then 5 leave the
            // second in the map; with codes 5 then 1, the first stays.
            if (fieldType == FP_FIELD_TYPE_ALT || fieldType == F2M_FIELD_TYPE_ALT ||
                    NamedCurve.curvesByFieldSize.get(fieldSize) == null)
                NamedCurve.curvesByFieldSize.put(fieldSize, namedCurve);
        } catch (IOException e) {
            // Reached when OID parsing or the DER encoding in the constructor fails; the cause is
            // kept on the RuntimeException.
            throw new RuntimeException(ERROR_MESSAGES[2], e);
        }
    }

    /**
     * Arrays of length 0 or of 2 and more come back unchanged. A one-char array has that char
     * XORed with 0x44 before xorToString applies its positional key.
     */
    private static char[] prepareChars(String val) {
        char[] chars = val.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length >= 2 || length == 0)
                return chars;
        } while (length == 0);

        chars[0] = (char) (chars[0] ^ 0x44);
        return chars;
    }

    /**
     * Returns the curve chosen for this bit size by register's precedence rule, or null when none
     * was registered.
     */
    public static ECParameterSpec getECParameterSpec(int fieldSize) {
        return NamedCurve.curvesByFieldSize.get(fieldSize);
    }

    /**
     * An OID match wins over an alias match. Full names are never looked up here, so a name
     * containing separators is found only through getNamedCurvesWithFullName.
     */
    public static ECParameterSpec getECParameterSpec(String oidOrName) {
        NamedCurve curve = NamedCurve.curvesByOid.get(oidOrName);
        return curve != null ? curve : NamedCurve.curvesByAlias.get(oidOrName);
    }

    /**
     * Gets all known EC parameter specs with names.
     */
    public static Map<String, NamedCurve> getNameCurves() {

        // A read-only view of the live alias map, not a copy. That map is only written during
        // class initialization, so its contents stay fixed afterwards.
        return Collections.unmodifiableMap(NamedCurve.curvesByAlias);
    }


    /**
     * Gets all known EC parameter specs keyed by their full names.
     */
    public static Map<String, NamedCurve> getNamedCurvesWithFullName() {
        // Keys are the unsplit names passed to register; like the alias view, this map cannot be
        // modified through the returned view.
        return Collections.unmodifiableMap(NamedCurve.curvesByFullName);
    }


    /**
     * Values come from curvesByOid, so each curve appears once and in registration order.
     */
    public static Collection<? extends ECParameterSpec> knownECParameterSpecs() {
        return Collections.unmodifiableCollection(NamedCurve.curvesByOid.values());
    }

    /**
     * Returns a fresh copy so callers cannot change the cached DER bytes shared by every use of
     * this curve.
     */
    byte[] getEncodedOid() {
        return encodedOid.clone();
    }

    public String getName() {
        return name;
    }

    public ObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }

    @Override
    public String toString() {
        // Output is the curve name, the separator message at index 5, then the OID's string form.
        return new StringBuilder().append(this.name).append(ERROR_MESSAGES[5]).append(this.objectIdentifier).append("").toString();
    }

}
