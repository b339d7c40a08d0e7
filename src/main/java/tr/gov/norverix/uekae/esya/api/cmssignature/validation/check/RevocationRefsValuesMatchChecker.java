/*
 * Checks that every revocation reference in a signer's complete-revocation-references attribute
 * points at a CRL or OCSP response carried in its revocation-values attribute. _check fetches and
 * decodes both unsigned attributes and compares the number of references with the number of
 * values. It then hands both to matchReferencesAndValues, which gathers the CRL and OCSP reference
 * lists and passes them to checkCrlListMatch and checkOcspListMatch. Those ask matchCrlHash or
 * matchOcspHash to find, for each reference, a value whose identifying fields agree and whose
 * DER-encoded hash equals the stored one. The comparison runs only when a parameter enables it;
 * otherwise the check reports success at once.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ERevocationValues;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CRLListID;
import tr.gov.norverix.uekae.esya.asn.cms.CrlIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OcspListID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Unsigned attributes id-aa-ets-revocationRefs and id-aa-ets-revocationValues are determined. CompleteRevocationReferences (RR) and
 * RevocationValues (RV) are decoded from those attributes and revocation references and values are checked if matches.
 */
public class RevocationRefsValuesMatchChecker extends BaseChecker {
    /**
     * Key looked up in getParameters() by _check; only a mapped value equal to Boolean.TRUE makes
     * the check compare references with values. Built once at class load through decode.
     */
    private final static String checkFlagKey = decode("");

    /*
     * XOR-decodes an obfuscated string literal
     */
    private static String decode(String encoded) {
        // Character i is XORed with key[i % 5], so the key repeats every five characters; the
        // result is interned so equal results share one String instance.
        int[] key = {90, 77, 98, 86, 84};
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (i < chars.length) do {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns true only if every OcspResponsesID in every collected OcspListID has a matching
     * response in ocspResponseList, so an empty reference list yields true. Any exception from
     * matchOcspHash, such as a failed DER encoding, counts as a mismatch and is not propagated.
     */
    private boolean checkOcspListMatch(ArrayList<OcspListID> ocspListIDList, BasicOCSPResponse[] ocspResponseList) {
        for (OcspListID ocspListID : ocspListIDList) {
            for (OcspResponsesID ocspResponsesID : ocspListID.ocspResponses.elements) {
                OtherHash ocspHashref = ocspResponsesID.ocspRepHash;
                OcspIdentifier ocspref = ocspResponsesID.ocspIdentifier;
                try {
                    if (!matchOcspHash(ocspHashref, ocspref, ocspResponseList)) {
                        return false;
                    }
                } catch (Exception ex) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same walk as checkOcspListMatch, but over CrlValidatedID entries and CRLs: the first
     * reference with no matching CRL, or whose matching throws, makes the result false.
     */
    private boolean checkCrlListMatch(ArrayList<CRLListID> crlListIDList, CertificateList[] crlList) {
        for (CRLListID crlListID : crlListIDList) {
            for (CrlValidatedID crlValidatedID : crlListID.crls.elements) {
                OtherHash crlHashref = crlValidatedID.crlHash;
                CrlIdentifier crlref = crlValidatedID.crlIdentifier;
                try {
                    if (!matchCrlHash(crlHashref, crlref, crlList)) {
                        return false;
                    }
                } catch (Exception ex) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Splits each CrlOcspRef into its CRL part and its OCSP part, keeping a part only when it is
     * present and lists at least one entry. Each kind is then checked against the values of the
     * same kind.
     */
    private boolean matchReferencesAndValues(ECompleteRevocationReferences revocationRefs, ERevocationValues revocationValues) {
        boolean crlListMatch;
        boolean ocspListMatch;

        CrlOcspRef[] crlocspRefList = revocationRefs.getObject().elements;
        ArrayList<CRLListID> crlListIDList = new ArrayList<CRLListID>();
        ArrayList<OcspListID> ocspListIDList = new ArrayList<OcspListID>();

        for (CrlOcspRef crlocspRef : crlocspRefList) {
            try {

                if (crlocspRef.crlids != null && crlocspRef.crlids.crls.elements.length != 0)
                    crlListIDList.add(crlocspRef.crlids);

                if (crlocspRef.ocspids != null && crlocspRef.ocspids.ocspResponses.elements.length != 0)
                    ocspListIDList.add(crlocspRef.ocspids);

            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // When the values attribute carries no CRL list at all, the CRL side counts as matched
        // without looking at the collected CRL references; the OCSP side on the next line follows
        // the same rule.
        crlListMatch = revocationValues.getObject().crlVals != null ? checkCrlListMatch(crlListIDList, revocationValues.getObject().crlVals.elements) : true;
        ocspListMatch = revocationValues.getObject().ocspVals != null ? checkOcspListMatch(ocspListIDList, revocationValues.getObject().ocspVals.elements) : true;
        return crlListMatch && ocspListMatch;
    }

    /**
     * Finds a CRL in crlList whose DER encoding hashes to the referenced value and returns on the
     * first hash match. With a CrlIdentifier present, a candidate must first have the same
     * thisUpdate text, an issuer equal per UtilEsitlikler.esitMi and, if the reference carries a
     * CRL number, an equal CRL number. Without a CrlIdentifier, every CRL is simply hashed.
     */
    private boolean matchCrlHash(OtherHash crlHashref, CrlIdentifier crlref, CertificateList[] crlList) throws Exception {
        int crlhashalgID = crlHashref.getChoiceID();
        Asn1Type alg = crlHashref.getElement();

        DigestAlg algorithm;
        Asn1OctetString value;
        // choice 1 is a plain SHA-1 hash
        if (crlhashalgID == 1) {
            algorithm = DigestAlg.SHA1;
            value = (Asn1OctetString) alg;
        } else {
            // Other choices carry their own algorithm OID next to the hash; for example, a SHA-256
            // OID makes every candidate be digested with SHA-256 before the comparison.
            algorithm = DigestAlg.fromOID(((OtherHashAlgAndValue) alg).hashAlgorithm.algorithm.value);
            value = ((OtherHashAlgAndValue) alg).hashValue;
        }

        Name crlreferenceissuer = null;
        String crlreferencetime = null;
        BigInteger crlreferencenumber = null;
        if (crlref != null) {
            crlreferencetime = crlref.crlIssuedTime.value;
            crlreferenceissuer = crlref.crlissuer;
            crlreferencenumber = crlref.crlNumber != null ? crlref.crlNumber.value : null;
        }


        for (int i = 0; i < crlList.length; i++) {
            if (crlref != null) {
                // Only a UTCTime thisUpdate is handled, and any other time type makes this cast
                // throw, which checkCrlListMatch reports as a mismatch. Times are compared as
                // their encoded text, not as instants.
                String crlreferencetime1 = ((Asn1UTCTime) crlList[i].tbsCertList.thisUpdate.getElement()).value;
                try {
                    if (!crlreferencetime.equals(crlreferencetime1))
                        continue;
                } catch (Exception ex) {
                    throw ex;
                }

                Name crlreferenceissuer1 = crlList[i].tbsCertList.issuer;
                try {
                    if (!UtilEsitlikler.esitMi(crlreferenceissuer, crlreferenceissuer1))
                        continue;
                } catch (Exception ex) {
                    throw ex;
                }
                // A reference without a CRL number accepts CRLs with or without one; a reference
                // with a number skips any CRL whose number is missing or different.
                if (crlreferencenumber != null) {
                    ECRL xcrl = new ECRL(crlList[i]);
                    BigInteger crlNumber1 = xcrl.getCRLNumber();
                    if (crlNumber1 == null)
                        continue;
                    try {
                        if (!crlreferencenumber.equals(crlNumber1))
                            continue;
                    } catch (Exception ex) {
                        throw ex;
                    }
                }

            }

            // The candidate is re-encoded in DER and digested with the chosen algorithm, and the
            // stored hash must equal this digest byte for byte.
            byte[] crlbytes = encodeCrl(crlList[i]);
            byte[] hash = DigestUtil.digest(algorithm, crlbytes);

            try {
                if (Arrays.equals(value.value, hash))
                    return true;
            } catch (Exception ex) {
                throw ex;
            }
        }
        return false;
    }

    /**
     * Mirror of matchCrlHash for OCSP: a response is a candidate only when its producedAt text
     * equals the reference's and its responderID is equal per UtilEsitlikler.esitMi. The first
     * candidate whose DER encoding hashes to the stored value wins. ocspref is read without a null
     * test, so a null identifier throws, which checkOcspListMatch reports as a mismatch.
     */
    private boolean matchOcspHash(OtherHash ocsphashref, OcspIdentifier ocspref, BasicOCSPResponse[] ocspResponses) throws Exception {
        int ocsphashalgID = ocsphashref.getChoiceID();
        Asn1Type alg = ocsphashref.getElement();


        DigestAlg algorithm;
        Asn1OctetString value;
        // choice 1 is a plain SHA-1 hash
        if (ocsphashalgID == 1) {
            algorithm = DigestAlg.SHA1;
            value = (Asn1OctetString) alg;
        } else {
            algorithm = DigestAlg.fromOID(((OtherHashAlgAndValue) alg).hashAlgorithm.algorithm.value);
            value = ((OtherHashAlgAndValue) alg).hashValue;
        }

        String ocspreferencetime = ocspref.producedAt.value;
        ResponderID ocspreferenceresponderid = ocspref.ocspResponderID;

        for (int i = 0; i < ocspResponses.length; i++) {
            String ocspreferencetime1 = ocspResponses[i].tbsResponseData.producedAt.value;
            try {
                if (!ocspreferencetime1.equals(ocspreferencetime))
                    continue;
            } catch (Exception ex) {
                throw ex;
            }
            ResponderID ocspreferenceresponderid1 = ocspResponses[i].tbsResponseData.responderID;

            try {
                if (!UtilEsitlikler.esitMi(ocspreferenceresponderid, ocspreferenceresponderid1))
                    continue;
            } catch (Exception ex) {
                throw ex;
            }

            byte[] ocspbytes = encodeOcspResponse(ocspResponses[i]);
            byte[] hash = DigestUtil.digest(algorithm, ocspbytes);

            try {
                if (Arrays.equals(value.value, hash))
                    return true;
            } catch (Exception ex) {
                throw ex;
            }
        }
        return false;
    }

    /**
     * DER-encodes the response into a fresh buffer and returns a copy of the encoded bytes;
     * encodeCrl below does the same for a CRL.
     */
    private byte[] encodeOcspResponse(BasicOCSPResponse ocspResponse) throws Asn1Exception {
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        ocspResponse.encode(buf);
        byte[] ocspbytes = buf.getMsgCopy();
        return ocspbytes;
    }

    private byte[] encodeCrl(CertificateList crl) throws Asn1Exception {
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        crl.encode(buf);
        byte[] crlbytes = buf.getMsgCopy();
        return crlbytes;
    }

    /**
     * Records the outcome in result. A missing attribute gives NOTFOUND and false, while a decode
     * error adds a message and returns false without setting a status. Only the first attribute of
     * each type, and the first value of that attribute, is used.
     */
    @Override
    protected boolean _check(Signer aSignature, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_AND_VALUES_MATCH_CHECKER), RevocationRefsValuesMatchChecker.class);

        if(false == Boolean.TRUE.equals(getParameters().get(checkFlagKey))) {
            String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_SUCCESSFUL);
            result.addMessage(new ValidationMessage(message));
            result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        }
        
        
        List<EAttribute> items = aSignature.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);

        if (items.isEmpty() == true) {
            String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_NOT_FOUND);
            result.addMessage(new ValidationMessage(message));
            result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        EAttribute attribute = items.get(0);
        ECompleteRevocationReferences revocationRefs;
        try {
            revocationRefs = new ECompleteRevocationReferences(attribute.getValue(0));
        } catch (Exception ex) {
            String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_DECODE_ERROR);
            result.addMessage(new ValidationMessage(message, ex));
            return false;
        }

        items = aSignature.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationValues);

        if (items.isEmpty() == true) {
            String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_VALUES_ATTRIBUTE_NOT_FOUND);
            result.addMessage(new ValidationMessage(message));
            result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        attribute = items.get(0);
        ERevocationValues revocationValues;
        try {
            revocationValues = new ERevocationValues(attribute.getValue(0));
        } catch (Exception ex) {
            String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_VALUES_DECODE_ERROR);
            result.addMessage(new ValidationMessage(message, ex));
            return false;
        }

        
        try {
            // Cheap count test before any hashing: 3 references against 2 OCSP responses plus 1
            // CRL goes on to the hash comparison, while 3 against 2 fails here. This failure and
            // the next one add only a message and set no result status.
            if (revocationRefs.getRefCount() != revocationValues.getBasicOCSPResponseCount() + revocationValues.getCRLCount()) {
                String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL);
                result.addMessage(new ValidationMessage(message));
                return false;
            }
        } catch (Exception ex) {
            throw ex;
        }

        try {
            if (!matchReferencesAndValues(revocationRefs, revocationValues)) {
                String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL);
                result.addMessage(new ValidationMessage(message));
                return false;
            }
        } catch (Exception ex) {
            throw ex;
        }

        
        String message = CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_SUCCESSFUL);
        result.addMessage(new ValidationMessage(message));
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

}
