/*
 * Builds complete revocation references from the validated path, one CrlOcspRef per path entry.
 * Each CRL is referenced by a SHA-256 hash of its encoding plus, when possible, its issuer and
 * thisUpdate; each OCSP response is referenced by responder ID and production time plus a hash of
 * the full response.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.ArrayList;
import java.util.List;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.asn.cms.*;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * complete-revocation-references unsigned attribute (ES-C): for each certificate of the path, references to its CRLs and OCSP responses.
 * The validated path comes as {@link EParameters#P_CERT_REVOCATION_INFOS}, the signer's certificate first.
 */
public class CompleteRevRefAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_revocationRefs;

    public CompleteRevRefAttr() {
    }

    @SuppressWarnings("unchecked")
    public void setValue() throws CMSSignatureException {
        List<CertRevocationInfo> infos = _getParameter(EParameters.P_CERT_REVOCATION_INFOS, List.class, true);
        try {
            List<CrlOcspRef> refs = new ArrayList<CrlOcspRef>();
            // Unlike the certificate attributes, this loop keeps index 0, so the signer's
            // revocation data is referenced too; a path of three entries gives three refs.
            for (CertRevocationInfo info : infos) {
                List<CrlValidatedID> crls = new ArrayList<CrlValidatedID>();
                for (ECRL crl : info.getCRLs()) {
                    CertificateList list = crl.getObject();
                    com.objsys.asn1j.runtime.Asn1Type time = list.tbsCertList.thisUpdate.getElement();
                    // thisUpdate may be a UTCTime or a GeneralizedTime; only UTCTime fits
                    // CrlIdentifier here, so a CRL with a GeneralizedTime is referenced by hash
                    // alone.
                    CrlIdentifier id = time instanceof com.objsys.asn1j.runtime.Asn1UTCTime
                            ? new CrlIdentifier(list.tbsCertList.issuer, (com.objsys.asn1j.runtime.Asn1UTCTime) time) : null;
                    crls.add(new CrlValidatedID(CompleteCertRefAttr.otherHash(crl.getEncoded()), id));
                }
                List<OcspResponsesID> ocsps = new ArrayList<OcspResponsesID>();
                for (EOCSPResponse ocsp : info.getOCSPResponses()) {
                    BasicOCSPResponse basic = ocsp.getBasicOCSPResponse().getObject();
                    // The hash covers the whole OCSP response encoding, not just the basic
                    // response used for the identifier.
                    ocsps.add(new OcspResponsesID(new OcspIdentifier(basic.tbsResponseData.responderID, basic.tbsResponseData.producedAt),
                            CompleteCertRefAttr.otherHash(ocsp.getEncoded())));
                }
                // Empty groups become null so they are omitted; an entry with neither CRLs nor
                // OCSP responses still yields a ref with both parts absent, so refs stay one per
                // path entry. The third component is always null.
                refs.add(new CrlOcspRef(crls.isEmpty() ? null : new CRLListID(new _SeqOfCrlValidatedID(crls.toArray(new CrlValidatedID[0]))),
                        ocsps.isEmpty() ? null : new OcspListID(new _SeqOfOcspResponsesID(ocsps.toArray(new OcspResponsesID[0]))), null));
            }
            _setValue(new CompleteRevocationRefs(refs.toArray(new CrlOcspRef[0])));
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
}
