/*
 * Gathers the revocation data of a validated certificate path into one revocation-values
 * attribute. Each CertRevocationInfo in P_CERT_REVOCATION_INFOS contributes its CRLs to one
 * sequence and its basic OCSP responses to another, keeping list order. The attribute is unsigned,
 * so it is attached after the signature value exists.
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
 * revocation-values unsigned attribute (ES-X-Long): the CRLs and OCSP responses of the path.
 * The validated path comes as {@link EParameters#P_CERT_REVOCATION_INFOS}, the signer's certificate first.
 */
public class RevocationValuesAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_revocationValues;

    public RevocationValuesAttr() {
    }

    @SuppressWarnings("unchecked")
    public void setValue() throws CMSSignatureException {
        List<CertRevocationInfo> infos = _getParameter(EParameters.P_CERT_REVOCATION_INFOS, List.class, true);
        try {
            List<CertificateList> crls = new ArrayList<CertificateList>();
            List<BasicOCSPResponse> ocsps = new ArrayList<BasicOCSPResponse>();
            // List order is kept. For example, infos of [signer with 1 CRL, CA with 2 CRLs] give a
            // CRL sequence of three entries, with the signer's CRL first.
            for (CertRevocationInfo info : infos) {
                for (ECRL crl : info.getCRLs())
                    crls.add(crl.getObject());
                for (EOCSPResponse ocsp : info.getOCSPResponses())
                    ocsps.add(ocsp.getBasicOCSPResponse().getObject());
            }
            // An empty list becomes an absent component rather than an empty sequence, and the
            // third component is always passed as null.
            _setValue(new RevocationValues(crls.isEmpty() ? null : new _SeqOfCertificateList(crls.toArray(new CertificateList[0])),
                    ocsps.isEmpty() ? null : new _SeqOfBasicOCSPResponse(ocsps.toArray(new BasicOCSPResponse[0])), null));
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
