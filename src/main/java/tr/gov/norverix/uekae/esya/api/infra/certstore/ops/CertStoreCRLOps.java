/*
 * Lists the CRLs in the store directory. It reads every file ending in .sil, parses it, classifies
 * it as base or delta by its extensions, and keeps the files whose kind was asked for and which
 * match the search template. Matching compares issuer, CRL number and a digest of the file bytes,
 * skipping any field the template leaves unset. Results are collected in full before returning and
 * handed out through an ItemSource whose close does nothing. A file that fails to parse is
 * skipped, while a read error ends the whole listing.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * CRL (SİL) operations on the store: each CRL is a ".sil" file in the store's directory.
 */
public class CertStoreCRLOps {

    private static final String SUFFIX = ".sil";
    /**
     * Arcs of the delta CRL indicator extension, 2.5.29.27. A CRL that carries it counts as a
     * delta CRL.
     */
    private static final int[] DELTA_CRL_INDICATOR = {2, 5, 29, 27};

    private final CertStore mStore;

    public CertStoreCRLOps(CertStore aStore) {
        mStore = aStore;
    }

    public ItemSource<DepoSIL> listStoreCRL(CRLSearchTemplate aTemplate, SILTipi[] aTipler) throws CertStoreException {
        // getDirectory throws if the store is closed. listFiles returns null on an I/O problem,
        // which gives an empty result.
        File[] files = mStore.getDirectory().listFiles();
        List<DepoSIL> found = new ArrayList<DepoSIL>();
        if (files != null)
            for (File file : files) {
                if (!file.getName().endsWith(SUFFIX))
                    continue;
                try {
                    byte[] value = Files.readAllBytes(file.toPath());
                    ECRL crl = new ECRL(value);
                    SILTipi tipi = isDelta(crl) ? SILTipi.DELTA : SILTipi.BASE;
                    // An empty kinds array lists nothing.
                    if (Arrays.asList(aTipler).contains(tipi) && matches(aTemplate, crl, value))
                        found.add(new DepoSIL(value));
                } catch (IOException e) {
                    throw new CertStoreException("Certificate store can not be read", e);
                } catch (Exception e) {
                    // not a CRL: skipped
                }
            }
        // nextItem returns null once the collected list is exhausted.
        final Iterator<DepoSIL> it = found.iterator();
        return new ItemSource<DepoSIL>() {
            public DepoSIL nextItem() {
                return it.hasNext() ? it.next() : null;
            }

            public void close() {
            }
        };
    }

    private static boolean matches(CRLSearchTemplate aTemplate, ECRL aCRL, byte[] aValue) throws Exception {
        // Both issuers become X500Principal objects built from their encodings, which compare
        // names in canonical form rather than byte for byte.
        if (aTemplate.getIssuer() != null && !new X500Principal(aTemplate.getIssuer()).equals(new X500Principal(aCRL.getIssuer().getEncoded())))
            return false;
        if (aTemplate.getSILNumber() != null) {
            BigInteger number = aCRL.getCRLNumber();
            // The template number bytes are read as a big-endian two's-complement value, so bytes
            // 0x01 0x00 mean 256. A CRL with no number never matches a number criterion.
            if (number == null || !number.equals(new BigInteger(aTemplate.getSILNumber())))
                return false;
        }
        // The hash is compared only when a hash type is also set. The digest covers the raw file
        // bytes.
        if (aTemplate.getHash() != null && aTemplate.getHashType() != null
                && !Arrays.equals(aTemplate.getHash(), DigestUtil.digest(aTemplate.getHashType().getDigestAlg(), aValue)))
            return false;
        return true;
    }

    private static boolean isDelta(ECRL aCRL) {
        // A CRL with no extensions counts as base.
        tr.gov.norverix.uekae.esya.asn.x509.Extensions exts = aCRL.getObject().tbsCertList.crlExtensions;
        if (exts != null && exts.elements != null)
            for (tr.gov.norverix.uekae.esya.asn.x509.Extension ext : exts.elements)
                if (Arrays.equals(ext.extnID.value, DELTA_CRL_INDICATOR))
                    return true;
        return false;
    }
}
