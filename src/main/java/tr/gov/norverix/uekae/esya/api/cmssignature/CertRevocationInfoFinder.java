/*
 * validateCertificate turns the trusted certificates, extra certificates and CRLs in the parameter
 * map into JDK objects. It runs a PKIX path build for the target at the given time and records the
 * path and matching CRLs in a CertificateStatusInfo. getCertRevRefs then turns a valid result into
 * one CertRevocationInfo per path certificate. The class has no instance fields, so a single
 * finder can serve any number of validations. Failures during the build are reported as an invalid
 * status rather than thrown.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;

/**
 * Validates a certificate at a time with the JDK's PKIX path builder and collects the path and the revocation data used.
 * Trusted roots, further certificates and CRLs come from the parameters; CRLs given turn revocation checking on.
 */
public class CertRevocationInfoFinder {

    /** A certificate of a validated path with the revocation data used for it. */
    public static class CertRevocationInfo {

        /**
         * Lists are kept as passed in, not copied.
         */
        private final ECertificate mCertificate;
        private final List<ECRL> mCRLs;
        private final List<EOCSPResponse> mOCSPResponses;

        public CertRevocationInfo(ECertificate aCertificate, List<ECRL> aCRLs, List<EOCSPResponse> aOCSPResponses) {
            mCertificate = aCertificate;
            mCRLs = aCRLs;
            mOCSPResponses = aOCSPResponses;
        }

        public ECertificate getCertificate() {
            return mCertificate;
        }

        public List<ECRL> getCRLs() {
            return mCRLs;
        }

        public List<EOCSPResponse> getOCSPResponses() {
            return mOCSPResponses;
        }
    }

    /**
     * @param aAfterSigning the validation is of a signature already made (its revocation data gets embedded)
     */
    public CertRevocationInfoFinder(boolean aAfterSigning) {
    }

    /**
     * A failed validation does not throw. A missing trust anchor, or any exception during
     * conversion, path building or revocation checking, yields an invalid status whose detail
     * gives the reason. CMSSignatureException comes only from list, for a malformed parameter
     * value, before any other work starts.
     */
    public CertificateStatusInfo validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime)
            throws CMSSignatureException {
        // Each parameter must be absent or a List. Elements of the wrong type fail later, inside
        // the try, as a ClassCastException reported as an invalid status.
        List<ECertificate> trusted = list(aParameters, EParameters.P_TRUSTED_CERTIFICATES);
        List<ECertificate> certs = list(aParameters, EParameters.P_INITIAL_CERTIFICATES);
        List<ECRL> crls = list(aParameters, EParameters.P_INITIAL_CRLS);
        // Created before the try so that a failure result can still return them; they stay empty
        // unless the failure came while they were being filled.
        List<CRLStatusInfo> crlInfos = new ArrayList<CRLStatusInfo>();
        List<ECertificate> chain = new ArrayList<ECertificate>();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Set<TrustAnchor> anchors = new HashSet<TrustAnchor>();
            // Each trusted certificate becomes a trust anchor with no name constraints.
            for (ECertificate cert : trusted)
                anchors.add(new TrustAnchor(cert.asX509Certificate(), null));
            // PKIXBuilderParameters rejects an empty anchor set, so this case is answered up front
            // with its own detail text.
            if (anchors.isEmpty())
                return new CertificateStatusInfo(aCertificate, false, "No trusted certificate", chain, crlInfos,
                        new ArrayList<OCSPResponseStatusInfo>());
            // The collection store offered to the builder holds the target, the extra certificates
            // and the CRLs, each re-parsed from its encoding by the JDK factory.
            List<Object> material = new ArrayList<Object>();
            material.add(aCertificate.asX509Certificate());
            for (ECertificate cert : certs)
                material.add(cert.asX509Certificate());
            for (ECRL crl : crls)
                material.add(cf.generateCRL(new ByteArrayInputStream(crl.getEncoded())));
            // The selector matches exactly the target certificate, so the builder searches for a
            // path ending in it.
            X509CertSelector target = new X509CertSelector();
            target.setCertificate(aCertificate.asX509Certificate());
            PKIXBuilderParameters params = new PKIXBuilderParameters(anchors, target);
            params.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(material)));
            // Revocation checking is enabled exactly when at least one CRL was supplied.
            params.setRevocationEnabled(!crls.isEmpty());
            // With a null time, the builder validates at the current time, its default.
            if (aTime != null)
                params.setDate(aTime.getTime());
            // Any build failure, such as no path to an anchor or a certificate invalid at that
            // time, throws and reaches the catch, giving an invalid status.
            PKIXCertPathBuilderResult result = (PKIXCertPathBuilderResult) CertPathBuilder.getInstance("PKIX").build(params);
            // The built CertPath excludes the trust anchor, so the anchor's certificate is
            // appended to order the list target first and root last. For example, the path [end,
            // intermediate] with root R becomes [end, intermediate, R].
            List<X509Certificate> path = new ArrayList<X509Certificate>();
            for (java.security.cert.Certificate c : result.getCertPath().getCertificates())
                path.add((X509Certificate) c);
            path.add(result.getTrustAnchor().getTrustedCert());
            // Each certificate is converted back to ECertificate, and a repeat equal to an earlier
            // entry is dropped, keeping its first position.
            for (X509Certificate c : path) {
                ECertificate cert = new ECertificate(c.getEncoded());
                if (!chain.contains(cert))
                    chain.add(cert);
            }
            // A CRL is recorded once for every chain certificate, except the last one (the root),
            // whose issuer equals the CRL's issuer. A CRL that matches two certificates is
            // therefore recorded twice; getCertRevRefs drops such repeats for each certificate.
            for (ECRL crl : crls)
                for (ECertificate cert : chain)
                    if (crl.getIssuer().equals(cert.getIssuer()) && !cert.equals(chain.get(chain.size() - 1)))
                        crlInfos.add(new CRLStatusInfo(crl, CRLStatus.VALID));
            // OCSP responses are never gathered here, so the OCSP list is always empty.
            return new CertificateStatusInfo(aCertificate, true, null, chain, crlInfos, new ArrayList<OCSPResponseStatusInfo>());
        } catch (Exception e) {
            // The exception message becomes the detail, and it can be null for an exception that
            // has no message.
            return new CertificateStatusInfo(aCertificate, false, e.getMessage(), chain, crlInfos, new ArrayList<OCSPResponseStatusInfo>());
        }
    }

    /**
     * The path of a valid certificate, each with the revocation data issued for it; throws when the certificate is not valid.
     */
    public List<CertRevocationInfo> getCertRevRefs(CertificateStatusInfo aStatus) throws CMSSignatureException {
        // An invalid status is rejected with its detail text, so callers must run
        // validateCertificate first and pass in its result.
        if (!aStatus.isValid())
            throw new CMSSignatureException("Certificate is not valid: " + aStatus.getDetail());
        List<CertRevocationInfo> infos = new ArrayList<CertRevocationInfo>();
        // Produces one entry per chain certificate, in chain order with the root included. Each
        // entry gets, once each, the recorded CRLs whose issuer equals the certificate's issuer,
        // and every entry receives the full OCSP list.
        for (ECertificate cert : aStatus.getChain()) {
            List<ECRL> crls = new ArrayList<ECRL>();
            for (CRLStatusInfo crl : aStatus.getCRLInfoList())
                if (crl.getCRL().getIssuer().equals(cert.getIssuer()) && !crls.contains(crl.getCRL()))
                    crls.add(crl.getCRL());
            List<EOCSPResponse> ocsps = new ArrayList<EOCSPResponse>();
            for (OCSPResponseStatusInfo ocsp : aStatus.getOCSPResponseInfoList())
                ocsps.add(ocsp.getOCSPResponse());
            infos.add(new CertRevocationInfo(cert, crls, ocsps));
        }
        return infos;
    }

    /**
     * Reads a parameter as a list. A null map or a missing key gives a new empty list, and a value
     * that is not a list throws with the key and the value's class name. A list is returned as is,
     * with its element type unchecked, so the caller's list is shared.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Map<String, Object> aParameters, String aKey) throws CMSSignatureException {
        Object value = aParameters == null ? null : aParameters.get(aKey);
        if (value == null)
            return new ArrayList<T>();
        if (!(value instanceof List))
            throw new CMSSignatureException(aKey + ": " + value.getClass().getName());
        return (List<T>) value;
    }
}
