/*
 * Decodes a PKCS#1 RSAPrivateKey from bytes and returns each numeric component as a BigInteger by
 * reading the decoded fields directly.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPrivateKey;

public class ERSAPrivateKey extends BaseASNWrapper<RSAPrivateKey> {
	public ERSAPrivateKey(byte[] key) throws ESYAException {
		super(key, new RSAPrivateKey());
	}

	/**
	 * The getter names differ from the field names. Coefficient is the CRT coefficient, exponent1
	 * and prime1 are the P values, and exponent2 and prime2 are the Q values.
	 */
	public BigInteger getCrtCoefficient()
	{
	    return mObject.coefficient.value;
	}

	public BigInteger getModulus()
	{
	    return mObject.modulus.value;
	}

	public BigInteger getPrimeExponentP()
	{
	    return mObject.exponent1.value;
	}

	public BigInteger getPrimeExponentQ()
	{
	    return mObject.exponent2.value;
	}

	public BigInteger getPrimeP()
	{
	    return mObject.prime1.value;
	}

	public BigInteger getPrimeQ()
	{
	    return mObject.prime2.value;
	}

	public BigInteger getPrivateExponent()
	{
	    return mObject.privateExponent.value;
	}

	public BigInteger getPublicExponent()
	{
	    return mObject.publicExponent.value;
	}
}
