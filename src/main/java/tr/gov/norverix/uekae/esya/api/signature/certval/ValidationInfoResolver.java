/*
 * Looks up certificates, CRLs and OCSP responses for references. Each lookup filters the held
 * lists with a matcher for that criteria type and returns a new list every time. CRL lookups fall
 * back to the registered finders, tried in order, but only while nothing has been found.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CertificateCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;

/**
 * Resolves certificate, CRL and OCSP references against the validation data it was given and its CRL finders.
 */
public class ValidationInfoResolver {

    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCRLs = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mOCSPResponses = new ArrayList<EOCSPResponse>();
    private final List<ReferencedCRLFinder> mCRLFinders = new ArrayList<ReferencedCRLFinder>();

    public ValidationInfoResolver() {
    }

    /**
     * A null list is ignored. Entries are appended, so duplicates are kept.
     */
    public void addCertificates(List<ECertificate> aCertificates) {
        if (aCertificates != null)
            mCertificates.addAll(aCertificates);
    }

    /**
     * Only the held certificates are searched, so an empty result means no match among them.
     */
    public List<ECertificate> resolve(CertificateSearchCriteria aCriteria) {
        List<ECertificate> found = new ArrayList<ECertificate>();
        CertificateCriteriaMatcher matcher = new CertificateCriteriaMatcher();
        for (ECertificate cert : mCertificates)
            if (matcher.match(aCriteria, cert))
                found.add(cert);
        return found;
    }

    public List<ECRL> resolve(CRLSearchCriteria aCriteria) throws ESYAException {
        List<ECRL> found = new ArrayList<ECRL>();
        CRLCriteriaMatcher matcher = new CRLCriteriaMatcher();
        for (ECRL crl : mCRLs)
            if (matcher.match(aCriteria, crl))
                found.add(crl);
        // The loop stops at the first finder that returns anything. If the local list already
        // matched one CRL, no finder is called at all.
        for (int i = 0; i < mCRLFinders.size() && found.isEmpty(); i++) {
            List<ECRL> crls = mCRLFinders.get(i).find(aCriteria);
            // A finder may return null for nothing found. An exception from a finder propagates
            // and ends the lookup.
            if (crls != null)
                found.addAll(crls);
        }
        return found;
    }

    public List<EOCSPResponse> resolve(OCSPSearchCriteria aCriteria) {
        List<EOCSPResponse> found = new ArrayList<EOCSPResponse>();
        OCSPResponseCriteriaMatcher matcher = new OCSPResponseCriteriaMatcher();
        for (EOCSPResponse ocsp : mOCSPResponses)
            if (matcher.match(aCriteria, ocsp))
                found.add(ocsp);
        return found;
    }
}
