package tr.gov.norverix.uekae.esya.api.crypto;

public interface Digester
{
    void update(byte[] data, int offset, int length);

    /**
     * The digest of everything given since the last digest; the digester starts over.
     */
    byte[] digest();
}
