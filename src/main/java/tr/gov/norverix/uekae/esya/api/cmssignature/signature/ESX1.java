/*
 * Extends ESC so that a signature also gets a CAdES-C timestamp attribute, both when it is first
 * built and when an existing signature is converted to this type. addCTimeStampAttr builds the
 * attribute from the params map, appends it to mSignerInfo and, if a flag in the map asks for it,
 * checks it at once and throws if the check fails. _convert first stores the signer info in the
 * map, then chooses which steps to run based on the target type. Every map key and message piece
 * comes from mapKeys, which the static initializer fills before any instance exists.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESX1 extends ESC {
    ESX1(BaseSignedData aSignedData) {
        super(aSignedData);
        // This assignment runs after the ESC constructor, so the type always ends up as ESX type
        // 1.
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
    }

    ESX1(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
    }

    private void addCTimeStampAttr(Map<String, Object> params) throws CMSSignatureException {

        CAdES_C_TimeStampAttr tsa = new CAdES_C_TimeStampAttr();
        tsa.setParameters(params);
        // The revocation values for the signature timestamp token's certificates are requested
        // after setParameters and before setValue computes the attribute value.
        _addTSCertRevocationValues(params, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        tsa.setValue();
        mSignerInfo.addUnsignedAttribute(tsa.getAttribute());

        // The flag stored under mapKeys[3] decides whether the attribute is checked right away.
        final boolean verifyCount = (Boolean) params.get(mapKeys[3]);
        if (verifyCount) {
            CheckerResult cr = new CheckerResult();
            CAdES_C_TimeStampAttrChecker tsc = new CAdES_C_TimeStampAttrChecker();
            // The checker gets a copy of params without the mapKeys[4] entry, so the caller's map
            // keeps that entry.
            Map<String, Object> cparams = new HashMap<String, Object>(params);
            cparams.remove(mapKeys[4]);
            tsc.setParameters(cparams);
            // On failure the checker report is logged and an exception is thrown. The attribute
            // was already added to mSignerInfo above and stays there.
            if (!tsc.check(this, cr)) {
                String crReport = cr.toString();
                msLogger.error(crReport);
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
            }
        }
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> params)throws CMSSignatureException {
        // ESC's attributes are added first, so the C timestamp comes after them.
        super._addUnsignedAttributes(params);
        addCTimeStampAttr(params);
    }

    @Override
    protected void _convert(ESignatureType aNewType, Map<String, Object> params) throws CMSSignatureException {
        // The signer info is stored under mapKeys[0] before the branch, so the attribute and the
        // checker both work on this signer.
        params.put(mapKeys[0], mSignerInfo);

        // Starting from BES, EPES or EST, ESC's own conversion runs first and then the C timestamp
        // is added.
        if(aNewType.equals(ESignatureType.TYPE_BES) || aNewType.equals(ESignatureType.TYPE_EPES) || aNewType == ESignatureType.TYPE_EST) {
            super._convert(aNewType, params);
            addCTimeStampAttr(params);
        }
        else if (aNewType == ESignatureType.TYPE_ESC || aNewType == ESignatureType.TYPE_ESX_Type1) {
            // Starting from ESC, or from this type itself, only the C timestamp is added.
            addCTimeStampAttr(params);
        }
        else
                               throw new CMSSignatureException(mapKeys[1] + aNewType.name() + mapKeys[2]);

    }

    /**
     * Indexes 0, 3 and 4 are params map keys, and indexes 1 and 2 are message fragments.
     */
    private static final String[] mapKeys;

    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        mapKeys = decoded;
    }

    // Reverses the XOR masking of the stored strings, cycling through five key values.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int length = chars.length;
        int i = 0;
        // The do-while runs only when length > 0, so an empty input comes back as an empty string.
        // Each character's key depends on its index mod 5; for example index 7 gives 7 % 5 = 2, so
        // key 13.
        if (length > i) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 74;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (length > i);
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
