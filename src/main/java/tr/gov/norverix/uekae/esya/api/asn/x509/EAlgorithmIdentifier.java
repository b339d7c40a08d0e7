/*
 * Wraps an X.509 AlgorithmIdentifier, giving its algorithm OID and its encoded parameters.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

    public EAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier) {
        super(algorithmIdentifier);
    }


    public Asn1ObjectIdentifier getAlgorithm() {
        return mObject.algorithm;
    }

    public byte[] getParameters() {
        // Absent parameters give null; otherwise the result is the array inside the decoded
        // structure.
        return mObject.parameters == null ? null : mObject.parameters.value;
    }
}
