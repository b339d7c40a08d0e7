package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;

/**
 * A CRL (SİL) held in the store: its encoding and kind.
 */
public class DepoSIL {

    private final byte[] mValue;
    private final SILTipi mTipi;

    public DepoSIL(byte[] aValue, SILTipi aTipi) {
        mValue = aValue;
        mTipi = aTipi;
    }

    public byte[] getValue() {
        return mValue;
    }

    public SILTipi getSILTipi() {
        return mTipi;
    }
}
