/*
 * Holds an RSA public key as the modulus and exponent octet strings of an RsaPuK object, and
 * converts it to and from BigInteger pairs and java.security RSAPublicKey. The BigInteger and
 * RSAPublicKey constructors pass two's-complement bytes to setModulus and setExponent, which fix
 * their lengths before storing them. getAsPublicKey reverses this by putting back a sign byte. The
 * setters also read the static SignatureAndPukRemainder.decodeFlag, so their results depend on
 * state that decoding elsewhere changes.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

import sun.security.rsa.RSAPublicKeyImpl;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

public class ERsaPuK extends BaseASNWrapper<RsaPuK> {
	/**
	 * Prefixes placed before the rejected length in the exceptions from setModulus (index 0) and
	 * setExponent (index 1).
	 */
	private static final String[] errorMessages = new String[]{
		"".intern(),
		"".intern()
	};

	public ERsaPuK() {
		super(new RsaPuK());
	}

	/**
	 * @param modulusRSA
	 *            RSA sifrelemeleri icin unsigned byte[] olmasi lazim. Onun icin
	 *            unsigned BigInteger bekliyoruz.
	 * @param pubExp
	 *            publicexponent olacak
	 */
	public ERsaPuK(BigInteger modulusRSA, BigInteger pubExp) throws ESYAException {
		super(new RsaPuK());
		// toByteArray gives signed big-endian bytes. A 2048-bit modulus with its top bit set
		// becomes 257 bytes, and setModulus cuts that to 256; an exponent of 65537 becomes 01 00
		// 01, and setExponent pads that to four bytes.
		byte[] positiveModulus = modulusRSA.toByteArray();
		byte[] positiveExponent = pubExp.toByteArray();
		setModulus(positiveModulus);
		setExponent(positiveExponent);
	}

	public ERsaPuK(RSAPublicKey pub) throws ESYAException {
		this(pub.getModulus(), pub.getPublicExponent());
	}

	public ERsaPuK(byte[] value) throws ESYAException {
		super(value, new RsaPuK());
	}

	public RSAPublicKey getAsPublicKey() throws InvalidKeyException {

		byte[] modBA = getObject().modulus.value;

		byte[] mod;
		// The stored modulus is unsigned, and BigInteger would read a set top bit as negative, so
		// a zero byte goes in front: 256 bytes starting C3 become 257 bytes starting 00 C3.
		if ((modBA[0] & 0x80) != 0) {
			// pozitif olsun diye basina bi tane daha 0 ekleniyor
			mod = new byte[modBA.length+1];
			System.arraycopy(modBA, 0, mod, 1, modBA.length);
			mod[0] = 0;
		} else {

			mod = modBA;
		}
		BigInteger modulus = new BigInteger(mod);
		BigInteger pubExp = new BigInteger(getExponent());
		// Builds the key with the JDK's internal RSA class, with plain RSA type and no parameters.
		RSAPublicKey pukeyImpl = RSAPublicKeyImpl.newKey(sun.security.rsa.RSAUtil.KeyType.RSA, null, modulus, pubExp);
		return pukeyImpl;
	}

	public byte[] getExponent() {
		if (getObject().exponent == null)
			return null;
		return getObject().exponent.value;
	}

	public byte[] getModulus() {
		if (getObject().modulus == null)
			return null;
		return getObject().modulus.value;
	}

	/**
	 * Asn1BerEncodeBuffer.encodeTagAndLength() methodu kullanılarak tag ve
	 * length bilgisi olusturulur.
	 * 
	 * @return tag, length bilgisinin byte dizisi olarak
	 */
	public byte[] getTagLen() {

		// Context-specific primitive tags 1 and 2 carry the modulus and exponent lengths.
		Asn1BerEncodeBuffer length = new Asn1BerEncodeBuffer();
		length.encodeTagAndLength((short) 128, (short) 0, 1, this.getModulus().length);

		Asn1BerEncodeBuffer exponentLength = new Asn1BerEncodeBuffer();
		exponentLength.encodeTagAndLength((short) 128, (short) 0, 2, this.getExponent().length);

		Asn1BerEncodeBuffer rsaTagLen = new Asn1BerEncodeBuffer();
		// Outer application constructed tag 73; its length field is the sum of the byte counts of
		// the two inner headers.
		rsaTagLen.encodeTagAndLength((short) 64, (short) 32, 73, length.getMsgLength() + exponentLength.getMsgLength());

		ByteArrayOutputStream sonucBytes = new ByteArrayOutputStream();
		try {
			// Written in this order: outer header, modulus header, exponent header. A write
			// failure returns null.
			rsaTagLen.write(sonucBytes);
			length.write(sonucBytes);
			exponentLength.write(sonucBytes);
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			try {
				sonucBytes.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sonucBytes.toByteArray();
	}

	public void setExponent(byte[] publicExponentRsa) throws ESYAException {
		if (publicExponentRsa.length > 4)
			throw new ESYAException(errorMessages[1] + publicExponentRsa.length);

		if (publicExponentRsa.length < 4) {
			// exponent 4 byte'a tamamlaniyor
			byte[] fourBytes = new byte[4];
			// Puts the exponent at the right end of four zero bytes, so 01 00 01 becomes 00 01 00
			// 01.
			System.arraycopy(publicExponentRsa, 0, fourBytes, 4 - publicExponentRsa.length, publicExponentRsa.length);
			getObject().exponent = new Asn1OctetString(fourBytes);
			if (!SignatureAndPukRemainder.decodeFlag)
				return;
		}
		getObject().exponent = new Asn1OctetString(publicExponentRsa);
	}

	public void setModulus(byte[] modulusRsa) throws ESYAException {
		boolean decodeFlag = SignatureAndPukRemainder.decodeFlag;
		// Accepted lengths are a multiple of 32, or one more than that when a sign byte leads.
		// Other lengths throw.
		int i = modulusRsa.length % 32;
		if (i == 0) {
			getObject().modulus = new Asn1OctetString(modulusRsa);
			if (!decodeFlag)
				return;
		}
		if (i == 1) {
			// Drops the leading byte, so 129 bytes become 128.
			byte[] temp = new byte[modulusRsa.length - 1];
			System.arraycopy(modulusRsa, 1, temp, 0, temp.length);
			getObject().modulus = new Asn1OctetString(temp);
			if (!decodeFlag)
				return;
		}
		throw new ESYAException(errorMessages[0] + modulusRsa.length);
	}
}
