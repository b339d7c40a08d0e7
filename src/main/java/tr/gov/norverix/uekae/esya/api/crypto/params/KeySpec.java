package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * Marker of the specifications a secret key is made from.
 */
public interface KeySpec
{
}
