package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * Marker of the parameters an algorithm takes besides its key.
 */
public interface AlgorithmParams
{
}
