package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * P1-P2 of each PERFORM SECURITY OPERATION a command set supports; null where it has none.
 */
public class PSOParameters {
    public P1P2 cds;
    public P1P2 ccc;
    public P1P2 vcc;
    public P1P2 vds;
    public P1P2 cer;
    public P1P2 dec;
    public P1P2 enc;
    public P1P2 hash;

    public PSOParameters() {
    }
}
