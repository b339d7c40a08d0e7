/*
 * Wraps a hash algorithm identifier together with a hash value. getHashAlg builds a new
 * EAlgorithmIdentifier on each call, while getHashValue returns the held bytes as they are.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;

public class EOtherHashAlgAndValue extends BaseASNWrapper<OtherHashAlgAndValue> {

    public EOtherHashAlgAndValue(OtherHashAlgAndValue hash) {
        super(hash);
    }

    public EAlgorithmIdentifier getHashAlg() {
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getHashValue() {
        return mObject.hashValue.value;
    }
}
