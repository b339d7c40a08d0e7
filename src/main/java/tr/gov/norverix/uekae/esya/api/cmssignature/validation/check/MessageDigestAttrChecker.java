/*
 * Checks that the message-digest signed attribute of a signer equals a digest computed now with
 * the signer's digest algorithm. The signed data, a filtered document and a signable object come
 * from the checker parameters under keys held in STRINGS. The digest input is chosen in this
 * order: the signature bytes of a filtered ESignerInfo, then the encapsulated content, then the
 * signable's own digest. Each failure adds one message to the result and returns false; only the
 * missing-attribute case and success also set a status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * This checker validates if the message-digest signed attribute
 * in the signer has the same value as is newly calculated from
 * the signed data :  newly calculated message digest = MESSAGE_DIGEST
 */
public class MessageDigestAttrChecker extends BaseChecker {

    /**
     * Built once when the class loads; entries 0, 1 and 3 are parameter keys and entries 2, 4 and
     * 5 are message texts.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        // Each char is XORed with the key picked by its index mod 5, so index 7 uses key 90;
        // applying the same keys again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @Override
    protected boolean _check(final Signer signer, final CheckerResult cr) {
        // Set first so that every result, including early failures, carries the checker name.
        cr.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER), MessageDigestAttrChecker.class);

        final ESignedData esignedData = (ESignedData) getParameters().get(STRINGS[1]);

        final Object filteredDocument = getParameters().get(STRINGS[0]);

        // No attribute is reported as NOTFOUND; the later failures leave the status as it was.
        final List<EAttribute> attributes = signer.getSignedAttribute(AttributeOIDs.id_messageDigest);

        if (attributes.isEmpty()) {
            ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND));
            cr.addMessage(message);
            cr.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // Only the first attribute and its first value are read; any further copies are ignored.
        final EAttribute messageDigest = attributes.get(0);

        final Asn1OctetString sigMessageDigest = new Asn1OctetString();
        try {
            // The attribute value is DER-decoded as an OCTET STRING; any Throwable, not only
            // decode errors, ends in the decode-error message.
            final Asn1DerDecodeBuffer buf = new Asn1DerDecodeBuffer(messageDigest.getValue(0));
            sigMessageDigest.decode(buf);
        } catch (Throwable e) {
            final ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR), e);
            cr.addMessage(message);
            return false;
        }

        final int[] hashAlgorithm = signer.getSignerInfo().getDigestAlgorithm().getAlgorithm().value;
        // fromOID returns null for an OID it does not know, which fails the check before any
        // digest is computed.
        final DigestAlg digestAlgorithm = DigestAlg.fromOID(hashAlgorithm);
        if (digestAlgorithm == null) {
            ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN));
            cr.addMessage(message);
            return false;
        }
        final byte[] calculatedMessageDigest;
        try {
            // An ESignerInfo filtered document digests that signer's signature bytes; any other
            // value, or none, digests the signed content.
            if ((filteredDocument == null) || !(filteredDocument instanceof ESignerInfo)) {
                // calculate the message Digest
                // expecting Content of signed data
                if (esignedData.getEncapsulatedContentInfo().getContent() != null) {
                    calculatedMessageDigest = DigestUtil.digest(digestAlgorithm, esignedData.getEncapsulatedContentInfo().getContent());
                } else {
                    // With no encapsulated content the data is detached and must come from a
                    // signable parameter.
                    final Object signable = getParameters().get(STRINGS[3]);
                    if (signable == null) {
                        ValidationMessage message = new ValidationMessage(STRINGS[4]);
                        cr.addMessage(message);
                        return false;
                    }

                    try {
                        // A parameter that is not an ISignable raises ClassCastException, and a
                        // failed read raises IOException; each gets its own message.
                        calculatedMessageDigest = ((ISignable) signable).getMessageDigest(digestAlgorithm);
                    } catch (ClassCastException e) {
                        ValidationMessage message = new ValidationMessage(STRINGS[2], e);
                        cr.addMessage(message);
                        return false;
                    } catch (IOException e) {
                        ValidationMessage message = new ValidationMessage(STRINGS[5], e);
                        cr.addMessage(message);
                        return false;
                    }
                }
            } else {// expecting filtered document to be Signer info
                // digest the signature value of that signer info

                calculatedMessageDigest = DigestUtil.digest(digestAlgorithm, ((ESignerInfo) filteredDocument).getSignature());
            }

        } catch (CryptoException e) {
            // CryptoException from either digest path ends here.
            final ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR), e);
            cr.addMessage(message);
            return false;
        }

        // Arrays.equals needs the same length and the same bytes, so a digest of a different
        // length never matches.
        if (!Arrays.equals(sigMessageDigest.value, calculatedMessageDigest)) {
            final ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL));
            cr.addMessage(message);
            return false;
        } else {
            // Only a match sets SUCCESS.
            cr.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            final ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL));
            cr.addMessage(message);
            return true;
        }
    }
}
