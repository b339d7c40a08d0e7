package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * A key held on the card: its id and type.
 */
public class AkisKey {
    protected byte keyId;
    protected KeyType keyType;

    public AkisKey(byte keyId, KeyType keyType) {
        this.keyId = keyId;
        this.keyType = keyType;
    }
}
