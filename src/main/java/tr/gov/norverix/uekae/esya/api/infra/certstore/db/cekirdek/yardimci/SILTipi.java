package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * Kind of a CRL (SİL): a base CRL or a delta CRL.
 */
public enum SILTipi {
    BASE, DELTA
}
