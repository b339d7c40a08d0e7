/*
 * Extends ESC so that a signature also gets a timestamped certificates-and-CRLs attribute, both
 * when it is first built and when an existing signature is converted to this type.
 * addCertsCrlsTimeStampAttr builds that attribute from the params map, appends it to mSignerInfo
 * and, if a flag in the map asks for it, checks it with the refs checker and throws if the check
 * fails. _convert first stores the signer info in the map, then chooses which steps to run based
 * on the target type. Map keys and message pieces come from mapKeys, which is filled once in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampedCertsCrlsRefsAttrChecker;

public class ESX2 extends ESC {
    ESX2(BaseSignedData aSignedData) {
        super(aSignedData);
        // This assignment runs after the ESC constructor, so the type always ends up as ESX type
        // 2.
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    ESX2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    private void addCertsCrlsTimeStampAttr(Map<String, Object> params) throws CMSSignatureException {
    	// Here the timestamp token's revocation values are requested before the attribute object
    	// is even created.
    	_addTSCertRevocationValues(params, AttributeOIDs.id_aa_signatureTimeStampToken, true);

    	TimeStampedCertsCrlsAttr tfca = new TimeStampedCertsCrlsAttr();
        tfca.setParameters(params);
        tfca.setValue();    
        mSignerInfo.addUnsignedAttribute(tfca.getAttribute());

        // Here the flag key is mapKeys[0], and mapKeys[1] is the entry removed from the checker's
        // copy of the map.
        final boolean verifyCount = (Boolean)params.get(mapKeys[0]);
        if (verifyCount) {
            CheckerResult cr = new CheckerResult();
            TimeStampedCertsCrlsRefsAttrChecker tsc = new TimeStampedCertsCrlsRefsAttrChecker();
            Map<String, Object> cparams = new HashMap<String, Object>(params);
            cparams.remove(mapKeys[1]);
            tsc.setParameters(cparams);
            // On failure the checker report is logged and an exception is thrown. The attribute
            // was already added to mSignerInfo and is not removed.
            if (!tsc.check(this, cr)) {
                String crReport = cr.toString();
                msLogger.error(crReport);
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CERTSCRLS_TIMESTAMP_INVALID));
            }
        }
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> params)throws CMSSignatureException {
        // ESC's attributes are added first, so the certs-and-CRLs timestamp comes after them.
        super._addUnsignedAttributes(params);
        addCertsCrlsTimeStampAttr(params);
    }

    @Override
    protected void _convert(ESignatureType aNewType, Map<String, Object> params) throws CMSSignatureException {
        // The signer info goes under mapKeys[2] before the branch so that later steps work on this
        // signer.
        params.put(mapKeys[2], mSignerInfo);

        // Starting from BES, EPES or EST, ESC's conversion runs first and then this timestamp is
        // added. Starting from ESC or ESX type 2, only this timestamp is added.
        if(aNewType.equals(ESignatureType.TYPE_BES) || aNewType.equals(ESignatureType.TYPE_EPES) || aNewType == ESignatureType.TYPE_EST) {
            super._convert(aNewType, params);
            addCertsCrlsTimeStampAttr(params);
        }
        else if (aNewType == ESignatureType.TYPE_ESC || aNewType == ESignatureType.TYPE_ESX_Type2)
        	addCertsCrlsTimeStampAttr(params);
        else
        	throw new CMSSignatureException(mapKeys[4] + aNewType.name() + mapKeys[3]);
    }

    /**
     * Indexes 0, 1 and 2 are params map keys, and indexes 3 and 4 are message fragments.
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
        // An empty input skips the loop and is returned as is. Each key depends on the index mod
        // 5; for example index 6 gives 6 % 5 = 1, so key 7.
        if (length > i) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 69;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (length > i);
        return new String(chars).intern();
    }
}
