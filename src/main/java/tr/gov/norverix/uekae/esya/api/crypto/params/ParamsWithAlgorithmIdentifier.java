/*
 * Carries a whole X.509 AlgorithmIdentifier to init as the algorithm's parameters, so that an
 * engine can read whatever the identifier encodes.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;

public class ParamsWithAlgorithmIdentifier implements AlgorithmParams
{
    private final EAlgorithmIdentifier mAlgorithmIdentifier;

    public ParamsWithAlgorithmIdentifier(EAlgorithmIdentifier algorithmIdentifier)
    {
        mAlgorithmIdentifier = algorithmIdentifier;
    }

    public EAlgorithmIdentifier getAlgorithmIdentifier()
    {
        return mAlgorithmIdentifier;
    }
}
