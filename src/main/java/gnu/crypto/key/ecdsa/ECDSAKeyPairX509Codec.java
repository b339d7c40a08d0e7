package gnu.crypto.key.ecdsa;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

import gnu.crypto.sig.ecdsa.ecmath.curve.Curve;
import gnu.crypto.sig.ecdsa.ecmath.curve.CurveF2m;
import gnu.crypto.sig.ecdsa.ecmath.curve.CurveFp;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECGNUPoint;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECPointF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECPointFp;
import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X962Parameters;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.field.FiniteField;
import org.bouncycastle.math.field.PolynomialExtensionField;

import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;

// Decodes EC keys from X.509 SubjectPublicKeyInfo and PKCS#8 PrivateKeyInfo; named or explicit domain parameters.
public class ECDSAKeyPairX509Codec {

    public PublicKey decodePublicKey(byte[] encoded) {
        SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(encoded);
        ECDomainParameter dp = toDomainParameters(spki.getAlgorithm().getParameters());
        try {
            // The raw bit string contents; the point constructors read them as 04, X, Y and check
            // that the point lies on the curve.
            byte[] q = spki.getPublicKeyData().getBytes();
            Curve c = dp.getMCurve();
            // The curve's class decides the point type: binary curves get ECPointF2mPolynomial and
            // all others are cast to CurveFp.
            ECGNUPoint point = c instanceof CurveF2m ? new ECPointF2mPolynomial((CurveF2m) c, q) : new ECPointFp((CurveFp) c, q);
            return new ECDSAPublicKey(dp, point);
        } catch (EllipticCurveException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PrivateKey decodePrivateKey(byte[] encoded) {
        PrivateKeyInfo pki = PrivateKeyInfo.getInstance(encoded);
        try {
            ECPrivateKey k = ECPrivateKey.getInstance(pki.parsePrivateKey());
            // The algorithm identifier's parameters are preferred; only when they are absent do
            // those inside the ECPrivateKey structure apply.
            ASN1Encodable params = pki.getPrivateKeyAlgorithm().getParameters();
            // getKey gives the private scalar.
            return new ECDSAPrivateKey(toDomainParameters(params != null ? params : k.getParametersObject()), k.getKey());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ECDomainParameter toDomainParameters(Asn1Type algorithmIdentifier) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        // The buffer receives the DER form, and getMsgCopy hands those bytes to Bouncy Castle's
        // AlgorithmIdentifier parser.
        algorithmIdentifier.encode(buffer);
        return toDomainParameters(AlgorithmIdentifier.getInstance(buffer.getMsgCopy()).getParameters());
    }

    private ECDomainParameter toDomainParameters(ASN1Encodable parameters) {
        X962Parameters p = X962Parameters.getInstance(parameters);
        if (p.isNamedCurve()) {
            // The dotted OID string is turned through OIDUtil into the form the domain lookup
            // takes; a lookup that finds nothing is rejected below.
            ECDomainParameter dp = ECDomainParameter.getInstance(OIDUtil.parse(((ASN1ObjectIdentifier) p.getParameters()).getId()));
            if (dp == null)
                throw new IllegalArgumentException("unknown curve " + p.getParameters());
            return dp;
        }
        // Implicit parameters carry no curve to build from.
        if (p.isImplicitlyCA())
            throw new IllegalArgumentException("implicitly CA parameters");
        X9ECParameters x9 = X9ECParameters.getInstance(p.getParameters());
        ECCurve ec = x9.getCurve();
        FiniteField f = ec.getField();
        BigInteger a = ec.getA().toBigInteger(), b = ec.getB().toBigInteger();
        // Bouncy Castle gives affine coordinates only for a normalized point, so normalize has to
        // come first.
        org.bouncycastle.math.ec.ECPoint g = x9.getG().normalize();
        BigInteger x = g.getAffineXCoord().toBigInteger(), y = g.getAffineYCoord().toBigInteger();
        try {
            ECGNUPoint generator;
            if (f instanceof PolynomialExtensionField) {
                BigInteger poly = BigInteger.ZERO;
                // Each exponent of the field polynomial sets one bit: exponents 163, 7, 6, 3 and 0
                // give a number of bit length 164, so the field degree passed on is 163.
                for (int e : ((PolynomialExtensionField) f).getMinimalPolynomial().getExponentsPresent())
                    poly = poly.setBit(e);
                generator = new ECPointF2mPolynomial(new CurveF2m(FieldF2mPolynomial.getInstance(poly.bitLength() - 1, poly), a, b), x, y);
            } else {
                // A prime field is rebuilt from its characteristic p.
                generator = new ECPointFp(new CurveFp(FieldFp.getInstance(f.getCharacteristic()), a, b), x, y);
            }
            // The cofactor is optional in X9.62, so the overload without it is used when it is
            // missing.
            return x9.getH() == null ? ECDomainParameter.getInstance(generator.getMCurve(), generator, x9.getN())
                    : ECDomainParameter.getInstance(generator.getMCurve(), generator, x9.getN(), x9.getH());
        } catch (EllipticCurveException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
