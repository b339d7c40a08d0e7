/*
 * Holds one CMS SignedData structure and builds it up or reads it back. A new instance starts
 * empty and takes its content through addContent. Each addSigner call then creates a signer for
 * the chosen level, which signs and is appended to the signer list. The package-level _add methods
 * grow the underlying ASN.1 arrays in place and skip digest algorithms, certificates and
 * revocation entries that are already present. A decoded instance leaves the signer list null
 * until getSignerList parses each SignerInfo, and getEncoded wraps the current structure in a
 * ContentInfo tagged as signed data.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A CMS SignedData (RFC 5652) being built or read: content, certificates, revocation data and its signers.
 */
public class BaseSignedData {

    /**
     * Content type written into the encapsulated content info of a new instance.
     */
    public static final Asn1ObjectIdentifier OID_DATA = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 7, 1});
    /**
     * Content type that the decoding constructor requires and that getEncoded writes on the outer
     * ContentInfo.
     */
    public static final Asn1ObjectIdentifier OID_SIGNED_DATA = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 7, 2});
    /**
     * Format identifier placed on each OCSP response stored as an other-revocation-info entry by
     * _addOCSPResponses.
     */
    static final int[] OID_RI_OCSP_RESPONSE = {1, 3, 6, 1, 5, 5, 7, 16, 2};

    /**
     * The live ASN.1 structure; every mutating method writes straight into its arrays.
     */
    private final SignedData mSignedData;
    /**
     * Null for a decoded instance until addContent is called; addSigner refuses to sign while it
     * is null.
     */
    private ISignable mContent;
    /**
     * Left null by the decoding constructor so that getSignerList builds it lazily; empty for a
     * new instance.
     */
    private List<Signer> mSigners;

    public BaseSignedData() {
        // Starts at version v1 with no digest algorithms, no certificates or revocation info, and
        // an empty signer array, so addContent is still allowed.
        mSignedData = new SignedData(new CMSVersion(CMSVersion.v1), new DigestAlgorithmIdentifiers(new AlgorithmIdentifier[0]),
                new EncapsulatedContentInfo(OID_DATA), null, null, new SignerInfos(new SignerInfo[0]));
        mSigners = new ArrayList<Signer>();
    }

    public BaseSignedData(EContentInfo aContentInfo) throws CMSSignatureException {
        // The outer type is checked before decoding, so a ContentInfo of another type fails with
        // that type in the message.
        if (!OID_SIGNED_DATA.equals(aContentInfo.getContentType()))
            throw new CMSSignatureException("Content type is not signed data: " + aContentInfo.getContentType());
        try {
            mSignedData = new SignedData();
            // Any decoding failure, whatever its exception type, is rethrown wrapped in a
            // CMSSignatureException.
            mSignedData.decode(new Asn1DerDecodeBuffer(aContentInfo.getContent()));
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    public void addContent(ISignable aContent) throws CMSSignatureException {
        // Encapsulates by default; see the two-argument form.
        addContent(aContent, true);
    }

    /**
     * @param aEncapsulate false for a detached signature: the content stays outside
     */
    public void addContent(ISignable aContent, boolean aEncapsulate) throws CMSSignatureException {
        // Once any SignerInfo exists the content is frozen, since the existing signatures were
        // computed over it.
        if (mSignedData.signerInfos.elements.length > 0)
            throw new CMSSignatureException("Content can not be changed once signed");
        mContent = aContent;
        try {
            // The bytes go into eContent only when encapsulating; a null eContent marks a detached
            // signature, while mContent still holds the content for signing.
            mSignedData.encapContentInfo.eContent = aEncapsulate ? new Asn1OctetString(aContent.getContentData()) : null;
        } catch (java.io.IOException e) {
            throw new CMSSignatureException(e);
        }
    }

    public ISignable getContent() {
        return mContent;
    }

    /**
     * Signs the content with the given signer and adds it at the given level.
     */
    public void addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner, List<IAttribute> aOptionalAttributes,
                          Map<String, Object> aParameters) throws CMSSignatureException {
        // Signing needs the content, so addContent must be called first.
        if (mContent == null)
            throw new CMSSignatureException("No content to sign");
        // The two-argument factory passes no SignerInfo, which gives a fresh signer for the chosen
        // level.
        BES signer = ESignatureType.createSigner(aType, this);
        signer._sign(aCertificate, aSigner, aOptionalAttributes, aParameters);
        // Goes through getSignerList, so a decoded instance parses its existing signers first and
        // the new one is appended after them.
        getSignerList().add(signer);
    }

    public List<Signer> getSignerList() throws CMSSignatureException {
        // Built once: each SignerInfo is wrapped, its level is detected by SignatureParser, and a
        // matching signer object is created, keeping the order of the encoded signer infos.
        if (mSigners == null) {
            List<Signer> signers = new ArrayList<Signer>();
            for (SignerInfo si : mSignedData.signerInfos.elements) {
                ESignerInfo signerInfo = new ESignerInfo(si);
                signers.add(ESignatureType.createSigner(SignatureParser.parse(signerInfo), this, signerInfo));
            }
            // The cached list is returned by reference, so later addSigner calls append to the
            // same list callers hold.
            mSigners = signers;
        }
        return mSigners;
    }

    public ESignedData getSignedData() {
        // Wraps the live structure anew on each call.
        return new ESignedData(mSignedData);
    }

    public byte[] getEncoded() throws CMSSignatureException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // Two passes: the SignedData is DER-encoded first, then its bytes are carried as an
            // open type inside a ContentInfo that is encoded again.
            mSignedData.encode(buffer);
            ContentInfo contentInfo = new ContentInfo(OID_SIGNED_DATA, new Asn1OpenType(buffer.getMsgCopy()));
            buffer = new Asn1DerEncodeBuffer();
            contentInfo.encode(buffer);
            return buffer.getMsgCopy();
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    public boolean checkIfAnyESAv2Exist() {
        // Scans only the top-level signer infos and returns true at the first one holding an
        // archive-time-stamp-v2 unsigned attribute; with no signers the result is false.
        for (SignerInfo si : mSignedData.signerInfos.elements)
            if (!new ESignerInfo(si).getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2).isEmpty())
                return true;
        return false;
    }

    /**
     * Appends a signer's SignerInfo after registering its digest algorithm and certificate. The
     * digest list grows only when no entry has the same algorithm OID, so two signers using one
     * hash leave a single entry.
     */
    void _addSignerInfo(SignerInfo aSignerInfo, ECertificate aCertificate) throws CMSSignatureException {
        AlgorithmIdentifier[] digestAlgs = mSignedData.digestAlgorithms.elements;
        boolean known = false;
        for (AlgorithmIdentifier alg : digestAlgs)
            known |= alg.algorithm.equals(aSignerInfo.digestAlgorithm.algorithm);
        if (!known) {
            digestAlgs = Arrays.copyOf(digestAlgs, digestAlgs.length + 1);
            digestAlgs[digestAlgs.length - 1] = aSignerInfo.digestAlgorithm;
            mSignedData.digestAlgorithms.elements = digestAlgs;
        }
        // A null certificate is skipped by _addCertificates.
        _addCertificates(Collections.singletonList(aCertificate));
        // Arrays are fixed size, so each append copies into an array one longer and swaps it in.
        SignerInfo[] infos = Arrays.copyOf(mSignedData.signerInfos.elements, mSignedData.signerInfos.elements.length + 1);
        infos[infos.length - 1] = aSignerInfo;
        mSignedData.signerInfos.elements = infos;
    }

    void _addCertificates(List<ECertificate> aCertificates) {
        // Starts from the certificates already in the structure. Each accepted certificate is
        // added to this list too, so a duplicate within aCertificates is also skipped, using
        // ECertificate equality.
        List<ECertificate> present = getSignedData().getCertificates();
        for (ECertificate cert : aCertificates) {
            if (cert == null || present.contains(cert))
                continue;
            present.add(cert);
            CertificateChoices choice = new CertificateChoices(CertificateChoices._CERTIFICATE, cert.getObject());
            // The certificate set is optional and absent on a new instance, so the first
            // certificate creates it.
            if (mSignedData.certificates == null)
                mSignedData.certificates = new CertificateSet(new CertificateChoices[] {choice});
            else {
                CertificateChoices[] all = Arrays.copyOf(mSignedData.certificates.elements, mSignedData.certificates.elements.length + 1);
                all[all.length - 1] = choice;
                mSignedData.certificates.elements = all;
            }
        }
    }

    void _addCRLs(List<ECRL> aCRLs) {
        // Each CRL goes through _addRevocationInfo, which drops exact duplicates.
        for (ECRL crl : aCRLs)
            _addRevocationInfo(new RevocationInfoChoice(RevocationInfoChoice._CRL, crl.getObject()));
    }

    void _addOCSPResponses(List<byte[]> aEncodedOCSPResponses) {
        // Each OCSP response is stored under the other-format choice, with its encoded bytes
        // carried as an open type.
        for (byte[] ocsp : aEncodedOCSPResponses)
            _addRevocationInfo(new RevocationInfoChoice(RevocationInfoChoice._OTHER,
                    new OtherRevocationInfoFormat(new Asn1ObjectIdentifier(OID_RI_OCSP_RESPONSE), new Asn1OpenType(ocsp))));
    }

    private void _addRevocationInfo(RevocationInfoChoice aChoice) {
        // The first entry creates the optional revocation set; there is nothing yet to compare
        // against.
        if (mSignedData.crls == null) {
            mSignedData.crls = new RevocationInfoChoices(new RevocationInfoChoice[] {aChoice});
            return;
        }
        // Duplicates are found by comparing DER encodings byte for byte, so an entry already
        // present is not added again.
        for (RevocationInfoChoice present : mSignedData.crls.elements)
            if (Arrays.equals(encode(present), encode(aChoice)))
                return;
        RevocationInfoChoice[] all = Arrays.copyOf(mSignedData.crls.elements, mSignedData.crls.elements.length + 1);
        all[all.length - 1] = aChoice;
        mSignedData.crls.elements = all;
    }

    /**
     * Encoding errors are caught and give an empty array instead of an exception.
     */
    private static byte[] encode(com.objsys.asn1j.runtime.Asn1Type aType) {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            aType.encode(buffer);
            return buffer.getMsgCopy();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
