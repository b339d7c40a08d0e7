/*
 * Carries elliptic curve domain parameters (the curve, base point, order and cofactor) as
 * algorithm parameters.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.ECParameterSpec;

public class ParamsWithECParameterSpec implements AlgorithmParams
{
    private final ECParameterSpec mSpec;

    public ParamsWithECParameterSpec(ECParameterSpec spec)
    {
        mSpec = spec;
    }

    public ECParameterSpec getECDomainParams()
    {
        return mSpec;
    }
}
