/*
 * Wraps a PKCS#8 PrivateKeyInfo, which is decoded from bytes or built from a version, an algorithm
 * identifier and raw private key bytes. It exposes the attributes and the key octets.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;

public class EPrivateKeyInfo extends BaseASNWrapper<PrivateKeyInfo> {

	public EPrivateKeyInfo(byte[] privateKeyInfo) throws ESYAException {
		super(privateKeyInfo, new PrivateKeyInfo());
	}

	/**
	 * The key bytes become the octet string content as they are, with no further encoding.
	 */
	public EPrivateKeyInfo(EVersion version, EAlgorithmIdentifier algorithm, byte[] privateKey) throws ESYAException {
		super(new PrivateKeyInfo(version.getObject(), algorithm.getObject(), new Asn1OctetString(privateKey)));
	}

	/**
	 * Passes the attributes field straight into a new EAttributes wrapper on each call.
	 */
	public EAttributes getEAttributes ()
	{
		return new EAttributes(mObject.attributes);
	}

	/**
	 * Returns null when there is no object or no key field. Otherwise it returns the octet
	 * string's byte array itself.
	 */
	public byte[] getPrivateKey()
	{
	    return mObject != null && mObject.privateKey!=null ? mObject.privateKey.value : null;
	}


}
