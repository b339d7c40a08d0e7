/*
 * Creates a CAdES-BES signer info and serves as the base class for the higher levels. _sign
 * gathers the parameters, optionally validates the signer's certificate, builds the mandatory and
 * optional signed attributes, and signs their encoding with the BaseSigner. It then adds the
 * SignerInfo to the BaseSignedData and only afterwards computes the unsigned attributes, some of
 * which need the signature value. Subclasses hook in through _addUnsignedAttributes and _convert,
 * and share the helpers that validate certificates and copy certificates, CRLs and OCSP responses
 * into the signed data. mSignedData and mSignerInfo are the state these methods share.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentTypeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.MessageDigestAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningCertificateV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * CAdES-BES: the signed attributes and the signature; the base of the higher levels, which add unsigned attributes.
 */
public class BES implements Signer {

    protected static Logger msLogger = LoggerFactory.getLogger(BES.class);

    /**
     * Maps a signature algorithm name to the OID written into the SignerInfo, matching names
     * case-insensitively. A name missing from the table is only detected after aSigner.sign has
     * already run.
     */
    private static final Object[][] SIGNATURE_OIDS = {
            {Algorithms.SIGNATURE_RSA_MD5, new int[] {1, 2, 840, 113549, 1, 1, 4}},
            {Algorithms.SIGNATURE_RSA_SHA1, new int[] {1, 2, 840, 113549, 1, 1, 5}},
            {Algorithms.SIGNATURE_RSA_SHA256, new int[] {1, 2, 840, 113549, 1, 1, 11}},
            {Algorithms.SIGNATURE_RSA_SHA384, new int[] {1, 2, 840, 113549, 1, 1, 12}},
            {Algorithms.SIGNATURE_RSA_SHA512, new int[] {1, 2, 840, 113549, 1, 1, 13}},
            {Algorithms.SIGNATURE_ECDSA_SHA1, new int[] {1, 2, 840, 10045, 4, 1}},
            {Algorithms.SIGNATURE_ECDSA_SHA224, new int[] {1, 2, 840, 10045, 4, 3, 1}},
            {Algorithms.SIGNATURE_ECDSA_SHA256, new int[] {1, 2, 840, 10045, 4, 3, 2}},
            {Algorithms.SIGNATURE_ECDSA_SHA384, new int[] {1, 2, 840, 10045, 4, 3, 3}},
            {Algorithms.SIGNATURE_ECDSA_SHA512, new int[] {1, 2, 840, 10045, 4, 3, 4}}};

    /**
     * The container this signer belongs to. It also supplies the content and content type that the
     * attributes read.
     */
    protected BaseSignedData mSignedData;
    /**
     * Null after the one-argument constructor until _sign sets it. The attribute getters and
     * helpers all read it.
     */
    protected ESignerInfo mSignerInfo;
    /**
     * The level reported by getType and named in _convert's error message.
     */
    protected ESignatureType mSignatureType;

    BES(BaseSignedData aSignedData) {
        mSignedData = aSignedData;
        mSignatureType = ESignatureType.TYPE_BES;
    }

    /**
     * Wraps an existing signer info, so its attributes can be read or extended without signing
     * again.
     */
    BES(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        this(aSignedData);
        mSignerInfo = aSignerInfo;
    }

    void _sign(ECertificate aCertificate, BaseSigner aSigner, List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters)
            throws CMSSignatureException {
        // The caller's map is copied, so the entries put below never reach the caller. Caller
        // values under the same four keys are overwritten, because they are put after putAll.
        Map<String, Object> params = new HashMap<String, Object>();
        if (aParameters != null)
            params.putAll(aParameters);
        String signatureAlg = aSigner.getSignatureAlgorithmName();
        DigestAlg digestAlg;
        try {
            // The digest algorithm is derived from the signer's signature algorithm. The message
            // digest, the signing-certificate hash and the digestAlgorithm field therefore all use
            // the algorithm the signer hashes with.
            digestAlg = digestAlgOf(Algorithms.getDigestAlgOfSignatureAlg(signatureAlg));
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
        // These entries are what the mandatory attributes read, and every attribute below receives
        // the same map.
        params.put(EParameters.P_SIGNING_CERTIFICATE, aCertificate);
        params.put(EParameters.P_DIGEST_ALGORITHM, digestAlg);
        params.put(EParameters.P_CONTENT, mSignedData.getContent());
        params.put(EParameters.P_CONTENT_TYPE, mSignedData.getSignedData().getEncapsulatedContentInfo().getContentType());

        // Validation runs unless the caller passed exactly Boolean.FALSE; absence, null or any
        // other value means the certificate is validated. It is checked at the current time in
        // before-signing mode, and the returned path is discarded.
        if (!Boolean.FALSE.equals(params.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING)))
            _validateCertificate(aCertificate, params, Calendar.getInstance(), false);

        // The three mandatory signed attributes come first, in this order, and optional signed
        // attributes follow in the caller's order.
        List<IAttribute> signed = new ArrayList<IAttribute>();
        signed.add(new ContentTypeAttr());
        signed.add(new MessageDigestAttr());
        signed.add(new SigningCertificateV2Attr());
        List<IAttribute> unsigned = new ArrayList<IAttribute>();
        if (aOptionalAttributes != null)
            for (IAttribute attr : aOptionalAttributes)
                (attr.isSigned() ? signed : unsigned).add(attr);

        Attribute[] signedAttrs = new Attribute[signed.size()];
        for (int i = 0; i < signedAttrs.length; i++)
            signedAttrs[i] = valueOf(signed.get(i), params).getObject();
        SignedAttributes signedAttributes = new SignedAttributes(signedAttrs);

        byte[] signature;
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // The attributes are encoded with their own tag (the true flag), which is the form RFC
            // 5652 requires the signature to cover.
            signedAttributes.encode(buffer, true);
            signature = aSigner.sign(buffer.getMsgCopy());
        } catch (CMSSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }

        // The signer is identified by issuer and serial number, so the version is v1, as RFC 5652
        // requires for that identifier choice.
        IssuerAndSerialNumber issuerSerial = new IssuerAndSerialNumber(aCertificate.getObject().tbsCertificate.issuer,
                aCertificate.getObject().tbsCertificate.serialNumber);
        // The trailing null leaves the unsigned attributes empty; they are added below, once the
        // signature exists.
        SignerInfo signerInfo = new SignerInfo(new CMSVersion(CMSVersion.v1),
                new SignerIdentifier(SignerIdentifier._ISSUERANDSERIALNUMBER, issuerSerial),
                new AlgorithmIdentifier(digestAlg.getOID()), signedAttributes, signatureAlgorithm(signatureAlg),
                new Asn1OctetString(signature), null);
        // Set before any unsigned attribute is computed, because addUnsignedAttribute and
        // _addUnsignedAttributes work through this field.
        mSignerInfo = new ESignerInfo(signerInfo);
        mSignedData._addSignerInfo(signerInfo, aCertificate);

        // Unsigned attributes are built only now, because for example a signature time-stamp
        // hashes the signature value made above.
        for (IAttribute attr : unsigned)
            mSignerInfo.addUnsignedAttribute(valueOf(attr, params));
        // The level's own unsigned attributes come last, after the caller's unsigned ones; BES
        // adds none.
        _addUnsignedAttributes(params);
    }

    /**
     * Follows the IAttribute call order: parameters first, then setValue, then the built
     * attribute.
     */
    private static EAttribute valueOf(IAttribute aAttribute, Map<String, Object> aParams) throws CMSSignatureException {
        aAttribute.setParameters(aParams);
        aAttribute.setValue();
        return aAttribute.getAttribute();
    }

    /**
     * Compares each DigestAlg name with aName, ignoring case. A name with no match, including
     * null, ends in the exception.
     */
    private static DigestAlg digestAlgOf(String aName) throws CMSSignatureException {
        for (DigestAlg alg : DigestAlg.values())
            if (alg.getName().equalsIgnoreCase(aName))
                return alg;
        throw new CMSSignatureException("Unknown digest algorithm: " + aName);
    }

    /**
     * Looks up the OID for the name. A name whose upper-cased form ends in RSA gets the fixed
     * parameter bytes {5, 0}, and any other name gets no parameters.
     */
    private static AlgorithmIdentifier signatureAlgorithm(String aName) throws CMSSignatureException {
        for (Object[] row : SIGNATURE_OIDS)
            if (((String) row[0]).equalsIgnoreCase(aName)) {
                int[] oid = (int[]) row[1];
                if (aName.toUpperCase().endsWith("RSA"))
                    return new AlgorithmIdentifier(oid, new Asn1OpenType(new byte[] {5, 0}));
                return new AlgorithmIdentifier(oid);
            }
        throw new CMSSignatureException("Unknown signature algorithm: " + aName);
    }

    /** Adds the unsigned attributes of the level; nothing for BES. */
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
    }

    /** Raises a signature of the given older level to this level. */
    protected void _convert(ESignatureType aOldType, Map<String, Object> aParameters) throws CMSSignatureException {
        // The base class raises nothing, so every call that reaches here fails and names both
        // levels.
        throw new CMSSignatureException("Signature can not be converted from " + aOldType + " to " + mSignatureType);
    }

    /**
     * Validates the certificate at the given time; throws when it is not valid.
     * @return the certificates and revocation data of the validated path
     */
    protected List<CertRevocationInfoFinder.CertRevocationInfo> _validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters,
                                                                                    Calendar aTime, boolean aAfterSigning) throws CMSSignatureException {
        // aAfterSigning is passed to the finder. The path it validates at aTime is turned by
        // getCertRevRefs into the list that is returned.
        CertRevocationInfoFinder finder = new CertRevocationInfoFinder(aAfterSigning);
        return finder.getCertRevRefs(finder.validateCertificate(aCertificate, aParameters, aTime));
    }

    protected void _addTSCertRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aTimeStampOID, boolean aAddToSignedData)
            throws CMSSignatureException {
        // Handles every attribute with the given OID on this signer; if there is none, nothing
        // happens.
        for (EAttribute attr : mSignerInfo.getUnsignedAttribute(aTimeStampOID))
            _addTSCertRevocationValues(attr, aParameters, aAddToSignedData);
    }

    protected void _addTSCertRevocationValues(EAttribute aTimeStampAttr, Map<String, Object> aParameters, boolean aAddToSignedData)
            throws CMSSignatureException {
        try {
            // The attribute's first value is a ContentInfo whose content is the token's
            // SignedData.
            ESignedData token = new ESignedData(new EContentInfo(aTimeStampAttr.getValue(0)).getContent());
            ECertificate tsCert = null;
            // The TSA certificate is the token certificate that matches the identifier of the
            // token's first signer. If several match, the last one wins because the loop does not
            // stop.
            for (ECertificate cert : token.getCertificates())
                if (token.getSignerInfo(0).getSignerIdentifier().isEqual(cert))
                    tsCert = cert;
            if (tsCert == null)
                throw new CMSSignatureException("Time-stamp certificate not found");
            // The TSA certificate is validated in after-signing mode at the time read from the
            // time-stamp attribute, not at the current time.
            List<CertRevocationInfoFinder.CertRevocationInfo> infos =
                    _validateCertificate(tsCert, aParameters, SignatureTimeStampAttr.toTime(aTimeStampAttr), true);
            // Validation always runs. The flag only decides whether the path and its revocation
            // data are copied into the signed data.
            if (aAddToSignedData)
                _addCertRevocationValuesToSignedData(infos);
        } catch (CMSSignatureException e) {
            throw e;
        } catch (ESYAException e) {
            throw new CMSSignatureException(e);
        }
    }

    /**
     * Flattens the infos into one certificate per info plus all of its CRLs and OCSP responses,
     * keeping their order.
     */
    protected void _addCertRevocationValuesToSignedData(List<CertRevocationInfoFinder.CertRevocationInfo> aInfos) {
        List<ECertificate> certs = new ArrayList<ECertificate>();
        List<ECRL> crls = new ArrayList<ECRL>();
        List<EOCSPResponse> ocsps = new ArrayList<EOCSPResponse>();
        for (CertRevocationInfoFinder.CertRevocationInfo info : aInfos) {
            certs.add(info.getCertificate());
            crls.addAll(info.getCRLs());
            ocsps.addAll(info.getOCSPResponses());
        }
        _addCertRevocationValuesToSignedData(certs, crls, ocsps);
    }

    /**
     * Certificates and CRLs are handed over as objects, while OCSP responses are handed over as
     * their encodings.
     */
    protected void _addCertRevocationValuesToSignedData(List<ECertificate> aCerts, List<ECRL> aCRLs, List<EOCSPResponse> aOCSPs) {
        mSignedData._addCertificates(aCerts);
        mSignedData._addCRLs(aCRLs);
        List<byte[]> ocsps = new ArrayList<byte[]>();
        for (EOCSPResponse ocsp : aOCSPs)
            ocsps.add(ocsp.getEncoded());
        mSignedData._addOCSPResponses(ocsps);
    }

    protected boolean _checkIfSignerIsESAV3() {
        // True when the signer has at least one archive-time-stamp-v3 unsigned attribute.
        return !mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3).isEmpty();
    }

    /**
     * Time of the signature: that of its signature time-stamp, else the signing-time attribute, else null.
     */
    public Calendar getTime() throws ESYAException {
        List<EAttribute> ts = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
        // Only the first signature time-stamp is read, even when there are several.
        if (!ts.isEmpty())
            return SignatureTimeStampAttr.toTime(ts.get(0));
        List<EAttribute> st = mSignerInfo.getSignedAttribute(AttributeOIDs.id_signingTime);
        // Returns null when neither attribute exists, for example for a BES signature without
        // signing-time.
        return st.isEmpty() ? null : SigningTimeAttr.toTime(st.get(0));
    }

    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    public ECertificate getSignerCertificate() {
        // Searches the signed data's certificates for one matching the signer identifier, and
        // returns null when the signer's certificate was not included.
        for (ECertificate cert : mSignedData.getSignedData().getCertificates())
            if (mSignerInfo.getSignerIdentifier().isEqual(cert))
                return cert;
        return null;
    }

    public ESignatureType getType() {
        return mSignatureType;
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aOID) {
        return mSignerInfo.getSignedAttribute(aOID);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOID) {
        return mSignerInfo.getUnsignedAttribute(aOID);
    }
}
