/*
 * Turns complete certificate and revocation references into the matching value attributes by
 * looking up each referenced hash through a ValidationInfoResolver. The hash choice of each
 * reference is unpacked into an algorithm and a digest by hash, passed as search criteria, and the
 * first match is taken. Every item found is also appended to instance lists exposed by the
 * getters, so one instance gathers results across calls, and those lists are never cleared.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.util.ArrayList;
import java.util.List;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.cms.ECertificateValues;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ERevocationValues;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateValues;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfCertificateList;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * Finds the values of certificate and revocation references (ES-C) elsewhere, through a resolver.
 */
public class ValueFinderFromElsewhere {

    private final ValidationInfoResolver mResolver;
    /**
     * Accumulates across all findCertValues calls, in reference order.
     */
    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCRLs = new ArrayList<ECRL>();
    /**
     * Holds the basic responses taken out of the resolved OCSP responses, not the full responses.
     */
    private final List<EBasicOCSPResponse> mOCSPs = new ArrayList<EBasicOCSPResponse>();

    public ValueFinderFromElsewhere(ValidationInfoResolver aResolver) {
        mResolver = aResolver;
    }

    /**
     * Any reference without a match aborts the whole call with an exception, but certificates
     * already appended to mCertificates for earlier references stay there. An empty reference list
     * yields an empty CertificateValues.
     */
    public ECertificateValues findCertValues(ECompleteCertificateReferences aReferences) throws CMSSignatureException {
        List<Certificate> certs = new ArrayList<Certificate>();
        for (OtherCertID id : aReferences.getObject().elements) {
            Object[] hash = hash(id.otherCertHash);
            List<ECertificate> found = mResolver.resolve(new CertificateSearchCriteria((DigestAlg) hash[0], (byte[]) hash[1]));
            if (found.isEmpty())
                throw new CMSSignatureException("Referenced certificate not found");
            // Only the first match is used, even when the resolver returns several.
            mCertificates.add(found.get(0));
            certs.add(found.get(0).getObject());
        }
        return new ECertificateValues(new CertificateValues(certs.toArray(new Certificate[0])));
    }

    /**
     * Walks each CrlOcspRef, resolving its CRL hashes and then its OCSP hashes, and DER-encodes
     * the resulting RevocationValues. A ref with neither part contributes nothing, and items found
     * before a failure stay in the instance lists.
     */
    public ERevocationValues findRevocationValues(ECompleteRevocationReferences aReferences) throws CMSSignatureException {
        List<CertificateList> crls = new ArrayList<CertificateList>();
        List<BasicOCSPResponse> ocsps = new ArrayList<BasicOCSPResponse>();
        try {
            for (CrlOcspRef ref : aReferences.getObject().elements) {
                if (ref.crlids != null)
                    for (CrlValidatedID id : ref.crlids.crls.elements) {
                        Object[] hash = hash(id.crlHash);
                        // Only the digest algorithm and hash are filled in; the three leading
                        // criteria are null.
                        List<ECRL> found = mResolver.resolve(new CRLSearchCriteria(null, null, null, (DigestAlg) hash[0], (byte[]) hash[1]));
                        if (found.isEmpty())
                            throw new CMSSignatureException("Referenced CRL not found");
                        mCRLs.add(found.get(0));
                        crls.add(found.get(0).getObject());
                    }
                if (ref.ocspids != null)
                    for (OcspResponsesID id : ref.ocspids.ocspResponses.elements) {
                        Object[] hash = hash(id.ocspRepHash);
                        List<EOCSPResponse> found = mResolver.resolve(new OCSPSearchCriteria(null, null, null, (DigestAlg) hash[0], (byte[]) hash[1]));
                        if (found.isEmpty())
                            throw new CMSSignatureException("Referenced OCSP response not found");
                        EBasicOCSPResponse basic = found.get(0).getBasicOCSPResponse();
                        mOCSPs.add(basic);
                        ocsps.add(basic.getObject());
                    }
            }
            // Empty groups become null so the encoded value omits them; with no CRLs and no OCSP
            // responses both components are absent. The third component is always null.
            RevocationValues values = new RevocationValues(crls.isEmpty() ? null : new _SeqOfCertificateList(crls.toArray(new CertificateList[0])),
                    ocsps.isEmpty() ? null : new _SeqOfBasicOCSPResponse(ocsps.toArray(new BasicOCSPResponse[0])), null);
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            values.encode(buffer);
            return new ERevocationValues(buffer.getMsgCopy());
        } catch (CMSSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    /**
     * Returns a pair of algorithm and digest bytes. The short SHA-1 choice carries only the octet
     * string, so SHA1 is implied; the other choice names its algorithm by OID, for example the
     * SHA-256 form written by CompleteCertRefAttr.otherHash.
     */
    private static Object[] hash(OtherHash aHash) {
        if (aHash.getChoiceID() == OtherHash._SHA1HASH)
            return new Object[] {DigestAlg.SHA1, ((Asn1OctetString) aHash.getElement()).value};
        OtherHashAlgAndValue value = (OtherHashAlgAndValue) aHash.getElement();
        return new Object[] {DigestAlg.fromOID(value.hashAlgorithm.algorithm.value), value.hashValue.value};
    }

    /**
     * Returns the live list, not a copy, so later finder calls keep adding to what the caller
     * holds.
     */
    public List<ECertificate> getCertificates() {
        return mCertificates;
    }

    public List<ECRL> getCRLs() {
        return mCRLs;
    }

    public List<EBasicOCSPResponse> getOCSPs() {
        return mOCSPs;
    }
}
