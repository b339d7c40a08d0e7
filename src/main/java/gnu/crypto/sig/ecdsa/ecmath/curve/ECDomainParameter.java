/*
 * Builds and caches elliptic-curve domain parameters (curve, generator, order, cofactor) as an
 * ECParameterSpec subclass, and keeps a static registry of named curves keyed by object
 * identifier. At class load the static blocks run in source order: they recover the message and
 * curve strings, then registerCurve parses each hex parameter set, builds an instance through
 * createFp or createF2m and getInstance, and records it in the OID and name tables. The four
 * getInstance overloads that build from a curve or a spec go through the INSTANCES cache, so equal
 * curve, generator and order share one object, and attach an OID when that object is registered.
 * Each instance lazily builds two tables of generator multiples on first request.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.Hashtable;
import java.util.regex.Pattern;

import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;

public class ECDomainParameter extends ECParameterSpec {
	
	/**
	 * registerCurve treats TYPE_FP and TYPE_FP_ALT alike, and TYPE_F2M and TYPE_F2M_ALT alike; any
	 * other value makes it throw.
	 */
	private static final int TYPE_FP = 1;
	private static final int TYPE_F2M = 2;
	private static final int TYPE_FP_ALT = 5;
	private static final int TYPE_F2M_ALT = 6;
	
	/**
	 * Error-text fragments read only by registerCurve; static initializers run in source order, so
	 * these are filled before the curve block below uses them.
	 */
	private static final String[] messages;
	static {
		String[] messages_ = new String[4];
		messages_[0] = decrypt("");
		messages_[1] = decrypt("");
		messages_[2] = decrypt("");
		messages_[3] = decrypt("");
		messages = messages_;
	}

	/**
	 * Cache from CurveKey (curve, generator, order) to the shared instance; the cofactor is not in
	 * the key, so the first instance created for a key keeps its cofactor for every later lookup.
	 */
	protected static final Hashtable INSTANCES = new Hashtable();
	/**
	 * Forward and reverse registry filled by registerCurve; getInstance probes oidByParams with an
	 * instance to attach its OID.
	 */
	private static final Hashtable<OidKey, ECDomainParameter> byOid = new Hashtable<OidKey, ECDomainParameter>();
	private static final Hashtable<ECDomainParameter, OidKey> oidByParams = new Hashtable<ECDomainParameter, OidKey>();
	/**
	 * Maps each trimmed curve name, and also the whole untrimmed name list text, to the OID array.
	 */
	private static final Hashtable<String, int[]> oidsByName = new Hashtable<String, int[]>();
	private static final Hashtable<Integer, int[]> oidsById = new Hashtable<Integer, int[]>();

	private static Pattern nameSeparator;

	/**
	 * Null until a getInstance call finds this instance in the registry or is handed the OID
	 * directly.
	 */
	private int[] paramOID;

	/**
	 * Both tables stay null until first requested through their getters.
	 */
	private ECGNUPoint[][] preComputation = null;
	private ECGNUPoint[] oddPowers = null;

	private final Curve curve;
	private final ECGNUPoint generator;
	private final BigInteger order;
	private final BigInteger cofactor;

	static {
		// The tables above are declared before this block, so they already exist when
		// registerCurve runs; moving the block above them would make registerCurve see null
		// tables.
		nameSeparator = Pattern.compile(decrypt(""));

		// arguments: names, OID, field type, p (or reduction polynomial), a, b, x, y, n, cofactor
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_FP, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 1);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M_ALT, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 2);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 6);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 4);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 6);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 10);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 76);
		registerCurve(decrypt(""), decrypt(""), TYPE_F2M, decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), 10080);
	}

	/**
	 * Used by the three-argument getInstance; the stored cofactor stays null, so getMH returns
	 * null for such instances.
	 */
	private ECDomainParameter(Curve curve, ECGNUPoint generator, BigInteger order) {
		super(curve, generator, order, 2);
		this.curve = curve;
		this.generator = generator;
		this.order = order;
		this.cofactor = null;
		preComputation = null;
		oddPowers = null;
	}

	private ECDomainParameter(Curve curve, ECGNUPoint generator,
			BigInteger order, BigInteger cofactor) {
		// intValue keeps only the low 32 bits for the base class, while the field keeps the full
		// BigInteger.
		super(curve, generator, order, cofactor.intValue());
		this.curve = curve;
		this.generator = generator;
		this.order = order;
		this.cofactor = cofactor;
		preComputation = null;
		oddPowers = null;
	}

	/**
	 * Builds the field from m and f, the curve over it and the generator from affine coordinates,
	 * then goes through the cache; an EllipticCurveException from any step yields null instead of
	 * an exception.
	 */
	private static ECDomainParameter createF2m(int m, BigInteger f,
			BigInteger a, BigInteger b, BigInteger x, BigInteger y,
			BigInteger order, int cofactor) {
		try {
			CurveF2m curve = new CurveF2m(FieldF2mPolynomial.getInstance(m, f),
					a, b);
			ECGNUPoint g = new ECPointF2mPolynomial(curve, x, y);
			return getInstance(curve, g, order,BigInteger.valueOf(cofactor));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * Same as createF2m except that the generator is built from a byte array rather than two
	 * coordinates.
	 */
	private static ECDomainParameter createF2mFromBytes(int m, BigInteger f,
			BigInteger a, BigInteger b, byte[] x, BigInteger order, int cofactor) {
		try {
			CurveF2m curve = new CurveF2m(FieldF2mPolynomial.getInstance(m, f),
					a, b);
			ECGNUPoint g = new ECPointF2mPolynomial(curve, x);
			return getInstance(curve, g, order,BigInteger.valueOf(cofactor));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * Prime-field counterpart of createF2m; returns null when curve or point construction throws
	 * EllipticCurveException.
	 */
	private static ECDomainParameter createFp(BigInteger p, BigInteger a,
			BigInteger b, BigInteger x, BigInteger y, BigInteger order, int cofactor) {
		try {
			CurveFp curve = new CurveFp(FieldFp.getInstance(p), a, b);
			ECGNUPoint g = new ECPointFp(curve, x, y);
			return getInstance(curve, g, order,BigInteger.valueOf(cofactor));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	private static ECDomainParameter createFpFromBytes(BigInteger p,
			BigInteger a, BigInteger b, byte[] x, BigInteger order, int cofactor) {
		try {
			CurveFp curve = new CurveFp(FieldFp.getInstance(p), a, b);
			ECGNUPoint g = new ECPointFp(curve, x);
			return getInstance(curve, g, order,BigInteger.valueOf(cofactor));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * Recovers a stored string in two steps: toXorCharArray adjusts one-character input, then
	 * decryptChars applies the repeating mask to every character.
	 */
	private static String decrypt(String s) {
		return decryptChars(toXorCharArray(s));
	}

	/**
	 * The array is changed in place and then copied into a new String; interning makes equal
	 * results share one instance.
	 */
	private static String decryptChars(char[] encryptedChars) {
		int len = encryptedChars.length;
		int i = 0;
		// each character is XORed with a repeating five-character mask
		if (len > i) do {
			char nextC;
			switch (i % 5) {
			case 0:
				nextC = ',';
				break;
			case 1:
				nextC = 'r';
				break;
			case 2:
				nextC = 6;
				break;
			case 3:
				nextC = 'c';
				break;
			default:
				nextC = 'L';
				break;
			}
			encryptedChars[i] = (char) (encryptedChars[i] ^ nextC);
			i++;
		} while (len > i);
		return (new String(encryptedChars)).intern();
	}

	/**
	 * Throws NumberFormatException, a RuntimeException, on non-hex text, which registerCurve's
	 * handler reports and rethrows.
	 */
	private static BigInteger parseHex(String s) {
		return new BigInteger(s, 16);
	}

	/**
	 * During static initialization any exception thrown here makes class loading fail with
	 * ExceptionInInitializerError.
	 */
	private static void registerCurve(String namesCSV, String oid, int type,
			String pHex, String aHex, String bHex, String xHex, String yHex,
			String nHex, int cofactor) {
		if (type == TYPE_FP || type == TYPE_FP_ALT || type == TYPE_F2M || type == TYPE_F2M_ALT) {
			try {
				ECDomainParameter spec;
				// For binary fields m is the bit length of the polynomial value, for example 0x13
				// (binary 10011) gives m = 5, and the same value is also passed as the polynomial.
				if (type == TYPE_FP || type == TYPE_FP_ALT)
					spec = createFp(parseHex(pHex), parseHex(aHex),
							parseHex(bHex), parseHex(xHex), parseHex(yHex),
							parseHex(nHex), cofactor);
				else
					spec = createF2m(parseHex(pHex).bitLength(),
							parseHex(pHex), parseHex(aHex), parseHex(bHex),
							parseHex(xHex), parseHex(yHex), parseHex(nHex), cofactor);

				int[] oidint = OIDUtil.parse(oid);
				
				OidKey oidKey = new OidKey(oidint);
				
				// A null spec from createFp or createF2m makes Hashtable.put throw
				// NullPointerException here, which the handler below reports with the curve's
				// names and OID.
				byOid.put(oidKey, spec);

				oidByParams.put(spec, oidKey);

				String[] names = nameSeparator.split(namesCSV);

				int i, namesCount = names.length;
				for (i = 0; i < namesCount; i++) {
					String name = names[i];
					// Hashtable.put returns the previous value, so a name already registered by an
					// earlier curve, or repeated within this list, throws.
					if (oidsByName.put(name.trim(), oidKey.oid) != null)
						throw new RuntimeException(messages[1] + name);
				}
				// The untrimmed list text is also a key, so getCurveOID accepts either one name or
				// the exact list text.
				oidsByName.put(namesCSV, oidKey.oid);
			} catch (RuntimeException x) {
				// Prints the failing names and OID, then rethrows the original exception
				// unchanged.
				System.out.println(messages[0] + namesCSV + messages[3] + oid);
				throw x;
			}
		} else {
			RuntimeException x = new RuntimeException(messages[2] + type);
			System.out.println(messages[0] + namesCSV + messages[3] + oid);
			throw x;
		}

	}

	/**
	 * toCharArray returns a fresh array, so the XOR below leaves the input string untouched; the
	 * loop body always exits on its first pass.
	 */
	private static char[] toXorCharArray(String s) {
		char[] chars = s.toCharArray();
		char xorChar = 0x4C;
		
		int len;
		// strings shorter than two characters carry an extra mask on the first character
		do {
			len = chars.length;
			if (len >= 2 || len == 0)
				return chars;
		} while (len == 0);
		// Reached only for length exactly 1; the decryptChars mask for position 0 is then applied
		// on top of this.
		chars[0] ^= xorChar;
		return chars;
	}
	
    /**
     * Entry i holds (2i+1) times the generator, built by adding 2G to the previous entry: index 0
     * is G, 1 is 3G, 15 is 31G. Entry 0 is a clone, so the table does not share the generator
     * object.
     */
    private ECGNUPoint[] computeOddPowers() {
    	ECGNUPoint[] oddPowers = new ECGNUPoint[16];
		oddPowers[0] = (ECGNUPoint) generator.clone();
		ECGNUPoint twoG = oddPowers[0].multiplyBy2();

		int i = 1;
		do {
			if (i >= 16)
				return oddPowers;
			
			try {
				oddPowers[i] = oddPowers[i - 1].add(twoG);
			} catch(EllipticCurveException e) {
				// A point-addition failure surfaces as an unchecked IllegalArgumentException
				// without message.
				throw new IllegalArgumentException();
			}
			i++;
		} while (true);
	}

	/**
	 * One row per 4-bit digit of the order plus one: a 256-bit order gives 256/4 + 1 = 65 rows.
	 * Row j holds 15 entries, entry k being (k+1)·16^j·G.
	 */
	private ECGNUPoint[][] computePreComputation() {
		int arraySize = order.bitLength() / 4 + 1;

		ECGNUPoint[][] preComputation = new ECGNUPoint[arraySize][];
		int i = 0;

		do {
			if (i >= arraySize)
				break;
			preComputation[i] = new ECGNUPoint[15];
			i++;
		} while (true);

		ECGNUPoint tpw = generator;

		int j = 0;

		for(j=0;j < arraySize;j++) {
			try {
				// Row 0 entry 0 is the generator object itself, not a copy.
				preComputation[j][0] = tpw;
				int k = 1;
				do {
					if (k >= 15)
						break;
					preComputation[j][k] = preComputation[j][k - 1]
							.add(tpw);
					k++;
				} while (true);
				// 15·tpw + tpw = 16·tpw becomes the base of the next row, so row 1 starts at 16G
				// and row 2 at 256G.
				tpw = preComputation[j][k - 1].add(tpw);
			} catch(EllipticCurveException ee) {
				// EllipticCurveException is rethrown as a RuntimeException without cause or
				// message.
				throw new RuntimeException();
			}
		}
		
		return preComputation;
	}

	public static int[] getCurveOID(int nameResId) {
		return oidsById.get(Integer.valueOf(nameResId));
	}

	/**
	 * Exact, case-sensitive lookup; a null name throws NullPointerException from Hashtable.
	 */
	public static int[] getCurveOID(String name) {
		return oidsByName.get(name);
	}

	/**
	 * Synchronized so the cache check and insert act as one step; an existing instance is returned
	 * even if it was created with a different cofactor.
	 */
	public static synchronized ECDomainParameter getInstance(Curve curve,
			ECGNUPoint generator, BigInteger order) {
		CurveKey key = new CurveKey(curve, generator, order);
		ECDomainParameter result = (ECDomainParameter) INSTANCES.get(key);
		if (result == null) {
			result = new ECDomainParameter(curve, generator, order);
			INSTANCES.put(key, result);
		}

		// The registry lookup uses equals, so any instance equal to a registered one gets that OID
		// attached.
		if (oidByParams.get(result) != null)
			result.paramOID = oidByParams.get(result).oid;

		return result;
	}

	public static synchronized ECDomainParameter getInstance(Curve curve,
			ECGNUPoint generator, BigInteger order, BigInteger cofactor) {
		CurveKey key = new CurveKey(curve, generator, order);
		ECDomainParameter result = (ECDomainParameter) INSTANCES.get(key);
		if (result == null) {
			result = new ECDomainParameter(curve, generator, order, cofactor);
			INSTANCES.put(key, result);
		}

		if (oidByParams.get(result) != null)
			result.paramOID = oidByParams.get(result).oid;

		return result;
	}

	/**
	 * An ECDomainParameter is returned unchanged; any other spec is rebuilt on this package's
	 * field, curve and point types and then cached like the other overloads.
	 */
	public static synchronized ECDomainParameter getInstance(
			final ECParameterSpec params) {

		if (params instanceof ECDomainParameter)
			return (ECDomainParameter) params;

		Curve curve = null;
		ECGNUPoint g = null;
		try {
			final ECPoint pt = params.getGenerator();
			final EllipticCurve cur = params.getCurve();
			ECField field = cur.getField();
			// Only prime and binary-polynomial fields are converted; any other field type leaves
			// curve and g null when the key is built.
			if (field instanceof ECFieldFp) {
				ECFieldFp fp = (ECFieldFp) field;
				FieldFp field2 = FieldFp.getInstance(fp.getP());
				curve = new CurveFp(field2, cur.getA(), cur.getB());
				g = new ECPointFp((CurveFp) curve, pt.getAffineX(), pt
						.getAffineY());
			} else if (field instanceof ECFieldF2m) {
				ECFieldF2m f2m = (ECFieldF2m) field;
				FieldF2mPolynomial field2 =
					FieldF2mPolynomial.getInstance(f2m.getM(), f2m
							.getReductionPolynomial());
				curve = new CurveF2m(field2, cur.getA(), cur.getB());
				g = new ECPointF2mPolynomial((CurveF2m) curve, pt.getAffineX(),
						pt.getAffineY());
			}
		} catch (final EllipticCurveException x) {
			// Invalid curve or point data surfaces as an unchecked exception wrapping the
			// original.
			throw new RuntimeException(x);
		}

		CurveKey key = new CurveKey(curve, g, params.getOrder());

		ECDomainParameter result = (ECDomainParameter) INSTANCES.get(key);

		if (result == null) {
			// getCofactor returns an int, widened here to BigInteger.
			result = new ECDomainParameter(curve, g, params.getOrder(),BigInteger.valueOf(params.getCofactor())); 
			INSTANCES.put(key, result);
		}

		if (oidByParams.get(result) != null)
			result.paramOID = oidByParams.get(result).oid;

		return result;
	}

	/**
	 * Looks up a registered curve by OID content through OidKey; on a hit the caller's array is
	 * stored as paramOID, and an unknown OID returns null.
	 */
	public static synchronized ECDomainParameter getInstance(int[] oid) {
		ECDomainParameter result = byOid.get(new OidKey(oid));
		if (result != null) {
			result.paramOID = oid;
		}
		return result;
	}

	/**
	 * Equality covers curve, generator, order and cofactor; objects of any other class, plain
	 * ECParameterSpec included, are never equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;

		if (object instanceof ECDomainParameter) {
			ECDomainParameter params = (ECDomainParameter) object;
			if (!curve.equals(params.curve))
				return false;
			if (!generator.equals(params.generator))
				return false;

			if (!order.equals(params.order))
				return false;

			return cofactor == params.cofactor;
		}
		return false;
	}

	public Curve getMCurve() {
		return curve;
	}

	public ECGNUPoint getMG() {
		return generator;
	}

	/**
	 * Null for instances built through the three-argument getInstance.
	 */
	public BigInteger getMH() {
		return cofactor;
	}

	public BigInteger getMN() {
		return order;
	}

	/**
	 * Built on first call and then reused; callers get the cached array itself, so writes into it
	 * change later results.
	 */
	public ECGNUPoint[] getMOddPowers() {
		if (oddPowers == null)
			oddPowers = computeOddPowers();
		return oddPowers;
	}

	/**
	 * Built on first call and cached; the returned rows are the stored arrays, not copies.
	 */
	public ECGNUPoint[][] getMPreComputaion() {
		if (preComputation == null)
			preComputation = computePreComputation();

		return preComputation;
	}

	/**
	 * Null until the instance is matched to a registered OID.
	 */
	public int[] getmParamOID() {
		return paramOID;
	}

}
