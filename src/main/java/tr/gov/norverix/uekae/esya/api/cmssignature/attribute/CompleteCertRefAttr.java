/*
 * Builds complete certificate references from the validated path: for each certificate after the
 * first, it records a SHA-256 hash of the full encoding plus an IssuerSerial made from the
 * certificate's own issuer name and serial number. The hashing helper is shared with
 * CompleteRevRefAttr, and ValueFinderFromElsewhere later looks certificates up by these hashes.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.ArrayList;
import java.util.List;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.*;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * complete-certificate-references unsigned attribute (ES-C): hash and issuer/serial of each certificate of the path but the signer's.
 * The validated path comes as {@link EParameters#P_CERT_REVOCATION_INFOS}, the signer's certificate first.
 */
public class CompleteCertRefAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certificateRefs;

    public CompleteCertRefAttr() {
    }

    @SuppressWarnings("unchecked")
    public void setValue() throws CMSSignatureException {
        List<CertRevocationInfo> infos = _getParameter(EParameters.P_CERT_REVOCATION_INFOS, List.class, true);
        try {
            List<OtherCertID> ids = new ArrayList<OtherCertID>();
            // Skips index 0, the signer; an empty list makes subList throw, which is wrapped
            // below.
            for (CertRevocationInfo info : infos.subList(1, infos.size())) {
                ECertificate cert = info.getCertificate();
                // The issuer name goes in as the directoryName choice of a one-element
                // GeneralNames.
                GeneralName issuer = new GeneralName();
                issuer.set_directoryName(cert.getObject().tbsCertificate.issuer);
                ids.add(new OtherCertID(otherHash(cert.getEncoded()), new IssuerSerial(new GeneralNames(new GeneralName[] {issuer}),
                        cert.getObject().tbsCertificate.serialNumber)));
            }
            _setValue(new CompleteCertificateRefs(ids.toArray(new OtherCertID[0])));
        } catch (CMSSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }

    public boolean isSigned() {
        return false;
    }

    /**
     * Always uses the algorithm-and-value form with SHA-256, never the short SHA-1 choice, and
     * hashes exactly the bytes given; it is package-private so that CompleteRevRefAttr can hash
     * CRLs and OCSP responses the same way.
     */
    static OtherHash otherHash(byte[] aEncoded) throws Exception {
        return new OtherHash(OtherHash._OTHERHASH, new OtherHashAlgAndValue(new AlgorithmIdentifier(DigestAlg.SHA256.getOID()),
                new com.objsys.asn1j.runtime.Asn1OctetString(DigestUtil.digest(DigestAlg.SHA256, aEncoded))));
    }
}
