/*
 * Base for attributes whose value is a time-stamp token over bytes that a subclass selects.
 * setValue reads its inputs from the parameter map, digests the result of the subclass's
 * getStampedData, asks TimeStampClient for a token over that digest and stores the token's
 * encoding as the attribute value. The static helpers read a stored token back, check whether it
 * covers given data, and build the byte streams that subclasses stamp, including the archive data
 * of the ES-A variants.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Arrays;
import java.util.Calendar;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;

/**
 * An attribute holding a time-stamp token over data taken from the signature; the token comes from the
 * time-stamp server at {@link EParameters#P_TSS_ADDRESS}.
 */
public abstract class BaseTimeStampAttr extends BaseAttribute {

    /**
     * Digest of the stamped data from the last setValue; null before it.
     */
    private byte[] mCalculatedDigest;

    /** The data the time-stamp covers. */
    public abstract byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException;

    public void setValue() throws CMSSignatureException {
        // Signer info is required while isSigned returns false, which is the default here; signed
        // data and content stay optional.
        ESignerInfo signerInfo = _getParameter(EParameters.P_SIGNER_INFO, ESignerInfo.class, !isSigned());
        ESignedData signedData = _getParameter(EParameters.P_SIGNED_DATA, ESignedData.class, false);
        ISignable content = _getParameter(EParameters.P_CONTENT, ISignable.class, false);
        String address = _getParameter(EParameters.P_TSS_ADDRESS, String.class, true);
        DigestAlg digestAlg = _getParameter(EParameters.P_TS_DIGEST_ALG, DigestAlg.class, false);
        // With no algorithm given, SHA-256 is used both for the digest and in the token request.
        if (digestAlg == null)
            digestAlg = DigestAlg.SHA256;
        try {
            mCalculatedDigest = DigestUtil.digest(digestAlg, getStampedData(signedData, signerInfo, content));
        } catch (CMSSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
        _setEncodedValue(TimeStampClient.getTimeStampToken(address, digestAlg, mCalculatedDigest));
    }

    public boolean isSigned() {
        return false;
    }

    public byte[] getCalculatedMessageDigest() {
        return mCalculatedDigest;
    }

    /**
     * Unpacks the first attribute value as a ContentInfo, its content as the SignedData token, and
     * that token's encapsulated content as the TSTInfo; any parse failure is wrapped.
     */
    public static ETSTInfo getTSTInfo(EAttribute aAttribute) throws CMSSignatureException {
        try {
            ESignedData token = new ESignedData(new EContentInfo(aAttribute.getValue(0)).getContent());
            return new ETSTInfo(token.getEncapsulatedContentInfo().getContent());
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    public static Calendar toTime(EAttribute aAttribute) throws CMSSignatureException {
        return getTSTInfo(aAttribute).getTime();
    }

    /** Whether the time-stamp in the attribute covers the given data. */
    public static boolean isStampOf(EAttribute aAttribute, byte[] aStampedData) throws CMSSignatureException {
        // Recomputes the digest of aStampedData with the algorithm named in the token's message
        // imprint and compares the two byte for byte; an algorithm that fromOID cannot map gives
        // false rather than an error.
        MessageImprint imprint = getTSTInfo(aAttribute).getObject().messageImprint;
        DigestAlg alg = DigestAlg.fromOID(imprint.hashAlgorithm.algorithm.value);
        try {
            return alg != null && Arrays.equals(imprint.hashedMessage.value, DigestUtil.digest(alg, aStampedData));
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    /**
     * Concatenates the DER of every unsigned attribute with the given OIDs, grouped in the order
     * the OIDs are passed; an OID with no attribute adds nothing.
     */
    protected static byte[] encodeAll(ESignerInfo aSignerInfo, com.objsys.asn1j.runtime.Asn1ObjectIdentifier... aOIDs)
            throws CMSSignatureException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (com.objsys.asn1j.runtime.Asn1ObjectIdentifier oid : aOIDs)
            for (EAttribute attr : aSignerInfo.getUnsignedAttribute(oid))
                out.write(attr.getEncoded(), 0, attr.getEncoded().length);
        return out.toByteArray();
    }

    protected static byte[] der(com.objsys.asn1j.runtime.Asn1Type aType) throws CMSSignatureException {
        // Absent optional fields encode to zero bytes, so they drop out of the stamped stream
        // instead of failing.
        if (aType == null)
            return new byte[0];
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            aType.encode(buffer);
            return buffer.getMsgCopy();
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    /** Content, certificates, revocation data, the signer's fields and its unsigned attributes, in this order. */
    protected static byte[] archiveData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
        // Without signed data there is nothing to stamp, so this fails early.
        if (aSignedData == null)
            throw new CMSSignatureException("No signed data to archive");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            byte[] content = aSignedData.getEncapsulatedContentInfo().getContent();
            // Detached signatures carry no encapsulated content, so the external content is read
            // instead; when both are missing, the stream starts with the certificates.
            if (content == null && aContent != null)
                content = aContent.getContentData();
            if (content != null)
                out.write(content);
            tr.gov.norverix.uekae.esya.asn.cms.SignedData sd = aSignedData.getObject();
            out.write(der(sd.certificates));
            out.write(der(sd.crls));
            tr.gov.norverix.uekae.esya.asn.cms.SignerInfo si = aSignerInfo.getObject();
            out.write(der(si.version));
            out.write(der(si.sid));
            out.write(der(si.digestAlgorithm));
            out.write(der(si.signedAttrs));
            out.write(der(si.signatureAlgorithm));
            out.write(der(si.signature));
            // Each unsigned attribute is encoded on its own, without the surrounding SET, so every
            // attribute added earlier, older time-stamps included, is covered.
            if (si.unsignedAttrs != null)
                for (tr.gov.norverix.uekae.esya.asn.x509.Attribute attr : si.unsignedAttrs.elements)
                    out.write(der(attr));
        } catch (java.io.IOException e) {
            throw new CMSSignatureException(e);
        }
        return out.toByteArray();
    }
}
