/*
 * Builds the certificate-values attribute from the validated path, copying the ASN.1 object of
 * each certificate in path order after skipping the first entry.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.ArrayList;
import java.util.List;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.asn.cms.*;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * certificate-values unsigned attribute (ES-X-Long): the certificates of the path but the signer's.
 * The validated path comes as {@link EParameters#P_CERT_REVOCATION_INFOS}, the signer's certificate first.
 */
public class CertValuesAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certValues;

    public CertValuesAttr() {
    }

    @SuppressWarnings("unchecked")
    public void setValue() throws CMSSignatureException {
        // Only the List type is checked; an element of another type fails with a
        // ClassCastException in the loop, which is wrapped below.
        List<CertRevocationInfo> infos = _getParameter(EParameters.P_CERT_REVOCATION_INFOS, List.class, true);
        try {
            List<Certificate> certs = new ArrayList<Certificate>();
            // Index 0 is the signer and is skipped; a one-entry path gives an empty value, and an
            // empty list makes subList throw, which ends as a CMSSignatureException.
            for (CertRevocationInfo info : infos.subList(1, infos.size()))
                certs.add(info.getCertificate().getObject());
            _setValue(new CertificateValues(certs.toArray(new Certificate[0])));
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
