/*
 * Converts between the two signature-type enums and between timestamp attribute OIDs and
 * TimestampType, and builds the parameter map that toSignatureParameters derives from a Context.
 * The map keys and two exception message prefixes come from the labels array, which the static
 * initializer fills when the class is initialized, before any method can run.
 * toSignatureParameters reads the Context's configuration, its data, its validation time and the
 * public static flag validationTimeChecked. It can also flip BaseChecker.validationTimeToggled, so
 * each call may change state shared with the checker.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public class CMSSigProviderUtil {

	/**
	 * Read once at the start of each toSignatureParameters call. When it is true and the
	 * validation time is the signing time, that time is stored under a second key and
	 * BaseChecker.validationTimeToggled flips.
	 */
	public static boolean validationTimeChecked;
	/**
	 * Holds 18 strings, one per index from 0 to 17. Indices 0 and 1 prefix the conversion error
	 * messages, and every other index is a key in the map built by toSignatureParameters.
	 */
	private static final String labels[]=new String[18];
	// decodes the XOR-encoded labels with the repeating key "!I9hZ"
	static{
		// Each block turns one source string into a char array and XORs character j with a key
		// character chosen by j%5. For example, j=7 gives 7%5=2, so that character is XORed with
		// '9'.
		String str0="";
        char[] cArray0=str0.toCharArray();
        // The loop runs j from 0 up to the array length i, so each character is touched exactly
        // once.
        for(int i=cArray0.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray0[j]^='!';continue;
                case 1:cArray0[j]^='I';continue;
                case 2:cArray0[j]^='9';continue;
                case 3:cArray0[j]^='h';continue;
            }
            // Only reached when j%5 is 4, because cases 0 to 3 each end in continue and skip this
            // line.
            cArray0[j]^='Z';
        }
        // intern() returns the canonical instance of the decoded string, so equal keys share one
        // object.
        labels[0]=new String(cArray0).intern();
        // The same decode repeats below for indices 1 through 17. Each block writes only its own
        // slot, so no block depends on another.
        String str1="";
        char[] cArray1=str1.toCharArray();
        for(int i=cArray1.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray1[j]^='!';continue;
                case 1:cArray1[j]^='I';continue;
                case 2:cArray1[j]^='9';continue;
                case 3:cArray1[j]^='h';continue;
            }
            cArray1[j]^='Z';
        }
        labels[1]=new String(cArray1).intern();
        String str2="";
        char[] cArray2=str2.toCharArray();
        for(int i=cArray2.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray2[j]^='!';continue;
                case 1:cArray2[j]^='I';continue;
                case 2:cArray2[j]^='9';continue;
                case 3:cArray2[j]^='h';continue;
            }
            cArray2[j]^='Z';
        }
        labels[2]=new String(cArray2).intern();
        String str3="";
        char[] cArray3=str3.toCharArray();
        for(int i=cArray3.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray3[j]^='!';continue;
                case 1:cArray3[j]^='I';continue;
                case 2:cArray3[j]^='9';continue;
                case 3:cArray3[j]^='h';continue;
            }
            cArray3[j]^='Z';
        }
        labels[3]=new String(cArray3).intern();
        String str4="";
        char[] cArray4=str4.toCharArray();
        for(int i=cArray4.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray4[j]^='!';continue;
                case 1:cArray4[j]^='I';continue;
                case 2:cArray4[j]^='9';continue;
                case 3:cArray4[j]^='h';continue;
            }
            cArray4[j]^='Z';
        }
        labels[4]=new String(cArray4).intern();
        String str5="";
        char[] cArray5=str5.toCharArray();
        for(int i=cArray5.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray5[j]^='!';continue;
                case 1:cArray5[j]^='I';continue;
                case 2:cArray5[j]^='9';continue;
                case 3:cArray5[j]^='h';continue;
            }
            cArray5[j]^='Z';
        }
        labels[5]=new String(cArray5).intern();
        String str6="";
        char[] cArray6=str6.toCharArray();
        for(int i=cArray6.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray6[j]^='!';continue;
                case 1:cArray6[j]^='I';continue;
                case 2:cArray6[j]^='9';continue;
                case 3:cArray6[j]^='h';continue;
            }
            cArray6[j]^='Z';
        }
        labels[6]=new String(cArray6).intern();
        String str7="";
        char[] cArray7=str7.toCharArray();
        for(int i=cArray7.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray7[j]^='!';continue;
                case 1:cArray7[j]^='I';continue;
                case 2:cArray7[j]^='9';continue;
                case 3:cArray7[j]^='h';continue;
            }
            cArray7[j]^='Z';
        }
        labels[7]=new String(cArray7).intern();
        String str8="";
        char[] cArray8=str8.toCharArray();
        for(int i=cArray8.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray8[j]^='!';continue;
                case 1:cArray8[j]^='I';continue;
                case 2:cArray8[j]^='9';continue;
                case 3:cArray8[j]^='h';continue;
            }
            cArray8[j]^='Z';
        }
        labels[8]=new String(cArray8).intern();
        String str9="";
        char[] cArray9=str9.toCharArray();
        for(int i=cArray9.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray9[j]^='!';continue;
                case 1:cArray9[j]^='I';continue;
                case 2:cArray9[j]^='9';continue;
                case 3:cArray9[j]^='h';continue;
            }
            cArray9[j]^='Z';
        }
        labels[9]=new String(cArray9).intern();
        String str10="";
        char[] cArray10=str10.toCharArray();
        for(int i=cArray10.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray10[j]^='!';continue;
                case 1:cArray10[j]^='I';continue;
                case 2:cArray10[j]^='9';continue;
                case 3:cArray10[j]^='h';continue;
            }
            cArray10[j]^='Z';
        }
        labels[10]=new String(cArray10).intern();
        String str11="";
        char[] cArray11=str11.toCharArray();
        for(int i=cArray11.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray11[j]^='!';continue;
                case 1:cArray11[j]^='I';continue;
                case 2:cArray11[j]^='9';continue;
                case 3:cArray11[j]^='h';continue;
            }
            cArray11[j]^='Z';
        }
        labels[11]=new String(cArray11).intern();
        String str12="";
        char[] cArray12=str12.toCharArray();
        for(int i=cArray12.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray12[j]^='!';continue;
                case 1:cArray12[j]^='I';continue;
                case 2:cArray12[j]^='9';continue;
                case 3:cArray12[j]^='h';continue;
            }
            cArray12[j]^='Z';
        }
        labels[12]=new String(cArray12).intern();
        String str13="";
        char[] cArray13=str13.toCharArray();
        for(int i=cArray13.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray13[j]^='!';continue;
                case 1:cArray13[j]^='I';continue;
                case 2:cArray13[j]^='9';continue;
                case 3:cArray13[j]^='h';continue;
            }
            cArray13[j]^='Z';
        }
        labels[13]=new String(cArray13).intern();
        String str14="";
        char[] cArray14=str14.toCharArray();
        for(int i=cArray14.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray14[j]^='!';continue;
                case 1:cArray14[j]^='I';continue;
                case 2:cArray14[j]^='9';continue;
                case 3:cArray14[j]^='h';continue;
            }
            cArray14[j]^='Z';
        }
        labels[14]=new String(cArray14).intern();
        String str15="";
        char[] cArray15=str15.toCharArray();
        for(int i=cArray15.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray15[j]^='!';continue;
                case 1:cArray15[j]^='I';continue;
                case 2:cArray15[j]^='9';continue;
                case 3:cArray15[j]^='h';continue;
            }
            cArray15[j]^='Z';
        }
        labels[15]=new String(cArray15).intern();
        String str16="";
        char[] cArray16=str16.toCharArray();
        for(int i=cArray16.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray16[j]^='!';continue;
                case 1:cArray16[j]^='I';continue;
                case 2:cArray16[j]^='9';continue;
                case 3:cArray16[j]^='h';continue;
            }
            cArray16[j]^='Z';
        }
        labels[16]=new String(cArray16).intern();
        String str17="";
        char[] cArray17=str17.toCharArray();
        for(int i=cArray17.length,j=0;i>j;++j){
            switch(j%5){
                case 0:cArray17[j]^='!';continue;
                case 1:cArray17[j]^='I';continue;
                case 2:cArray17[j]^='9';continue;
                case 3:cArray17[j]^='h';continue;
            }
            cArray17[j]^='Z';
        }
        labels[17]=new String(cArray17).intern();
	}

	/**
	 * Matches the OID against seven timestamp attribute OIDs in turn using equals and returns the
	 * first match. This is the inverse of toTimestampOid for those seven types.
	 */
	static TimestampType toTimestampType(Asn1ObjectIdentifier aOID) {
		// A null OID gives null instead of an exception.
		if (aOID == null)
			return null;

		if (aOID.equals(AttributeOIDs.id_aa_signatureTimeStampToken))
			return TimestampType.SIGNATURE_TIMESTAMP;

		if (aOID.equals(AttributeOIDs.id_aa_ets_escTimeStamp))
			return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;

		if (aOID.equals(AttributeOIDs.id_aa_ets_certCRLTimestamp))
			return TimestampType.REFERENCES_TIMESTAMP;

		if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))
			return TimestampType.ARCHIVE_TIMESTAMP;
		
		if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))
			return TimestampType.ARCHIVE_TIMESTAMP_V2;
		
		if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))
			return TimestampType.ARCHIVE_TIMESTAMP_V3;
		
		if (aOID.equals(AttributeOIDs.id_aa_ets_contentTimestamp))
			return TimestampType.CONTENT_TIMESTAMP;

		// An OID that is not a timestamp attribute also gives null, so callers cannot tell it
		// apart from null input.
		return null;
	}

	/**
	 * Maps each of the ten SignatureType constants handled here one-to-one onto an ESignatureType
	 * constant. A null argument makes the switch throw NullPointerException, and any constant not
	 * listed falls out of the empty default to the throw below.
	 */
	static ESignatureType toESignatureType(SignatureType aSignatureType) {
		switch (aSignatureType) {
		case ES_BES:
			return ESignatureType.TYPE_BES;
		case ES_EPES:
			return ESignatureType.TYPE_EPES;
		case ES_T:
			return ESignatureType.TYPE_EST;
		case ES_C:
			return ESignatureType.TYPE_ESC;
		case ES_X_Type1:
			return ESignatureType.TYPE_ESX_Type1;
		case ES_X_Type2:
			return ESignatureType.TYPE_ESX_Type2;
		case ES_XL:
			return ESignatureType.TYPE_ESXLong;
		case ES_XL_Type1:
			return ESignatureType.TYPE_ESXLong_Type1;
		case ES_XL_Type2:
			return ESignatureType.TYPE_ESXLong_Type2;
		case ES_A:
			return ESignatureType.TYPE_ESA;
		default:
		}
		// The message is labels[0] followed by the string form of the unmatched type.
		throw new SignatureRuntimeException(labels[0]+aSignatureType);
	}

	/**
	 * The inverse of toESignatureType for the same ten pairs. A null argument throws
	 * NullPointerException, and an unlisted constant leads to the exception below, prefixed with
	 * labels[1].
	 */
	static SignatureType toSignatureType(ESignatureType aESignatureType) {
		switch (aESignatureType) {
		case TYPE_BES:
			return SignatureType.ES_BES;
		case TYPE_EPES:
			return SignatureType.ES_EPES;
		case TYPE_EST:
			return SignatureType.ES_T;
		case TYPE_ESC:
			return SignatureType.ES_C;
		case TYPE_ESX_Type1:
			return SignatureType.ES_X_Type1;
		case TYPE_ESX_Type2:
			return SignatureType.ES_X_Type2;
		case TYPE_ESXLong:
			return SignatureType.ES_XL;
		case TYPE_ESXLong_Type1:
			return SignatureType.ES_XL_Type1;
		case TYPE_ESXLong_Type2:
			return SignatureType.ES_XL_Type2;
		case TYPE_ESA:
			return SignatureType.ES_A;
		default:
		}
		throw new SignatureRuntimeException(labels[1]+aESignatureType);
	}

	/**
	 * Returns the attribute OID for each of the seven timestamp types. A null argument throws
	 * NullPointerException from the switch, while any other constant returns null through the
	 * default.
	 */
	static Asn1ObjectIdentifier toTimestampOid(TimestampType aType) {
		switch (aType) {
		case SIGNATURE_TIMESTAMP:
			return AttributeOIDs.id_aa_signatureTimeStampToken;
		case SIG_AND_REFERENCES_TIMESTAMP:
			return AttributeOIDs.id_aa_ets_escTimeStamp;
		case REFERENCES_TIMESTAMP:
			return AttributeOIDs.id_aa_ets_certCRLTimestamp;
		case ARCHIVE_TIMESTAMP:
			return AttributeOIDs.id_aa_ets_archiveTimestamp;
		case ARCHIVE_TIMESTAMP_V2:
			return AttributeOIDs.id_aa_ets_archiveTimestampV2;
		case ARCHIVE_TIMESTAMP_V3:
			return AttributeOIDs.id_aa_ets_archiveTimestampV3;
		case CONTENT_TIMESTAMP:
			return AttributeOIDs.id_aa_ets_contentTimestamp;
		default:
			return null;
		}
	}

	/**
	 * Builds a new HashMap on each call from the Context and its Config, keyed by labels entries.
	 * Boolean and numeric values are autoboxed, and several keys are added only when a condition
	 * holds, so a missing key carries meaning.
	 */
	public static Map<String, Object> toSignatureParameters(Context context) {
		// Takes a local copy of the static flag so that one call uses a single value of it
		// throughout.
		boolean isValidationTimeChecked = validationTimeChecked;
	    Map<String, Object> result = new HashMap<String, Object>();

		// Assumes getConfig() is non-null, since it is dereferenced here and again when conf is
		// assigned.
		result.put(labels[8], context.getConfig().getCertificateValidationPolicies());
		
		// The data key is present only when the context has data, which is wrapped as a
		// SignableISignable.
		if (context.getData() != null)
			result.put(labels[15], new SignableISignable(context.getData()));

		Config conf = context.getConfig();
		result.put(labels[13], conf.getTimestampConfig().getSettings());
		CertificateValidationConfig certVConfig = conf.getCertificateValidationConfig();

	    result.put(labels[4],
				conf.getParameters().isForceStrictReferenceUse());

		result.put(labels[11], certVConfig.isValidateCertificateBeforeSigning());
		result.put(labels[16],
				conf.getParameters().isValidateTimestampWhileSigning());
		result.put(labels[5], certVConfig.getGracePeriodInSeconds());
		// This is false only when the grace period is positive and data published after creation
		// may be used. For example, a grace of 0 gives true, 60 with the flag set gives false, and
		// 60 with the flag unset gives true.
		result.put(labels[14],
				!(certVConfig.getGracePeriodInSeconds() > 0 && certVConfig.isUseValidationDataPublishedAfterCreation()));
		result.put(labels[3], certVConfig.getLastRevocationPeriodInSeconds());
		result.put(labels[17], certVConfig.isValidateWithResourcesWithinSignature());
		result.put(labels[10], context.getValidationInfoResolver());

		result.put(labels[7], conf.getParameters().isTrustSigningTime());

		// With no validation time, neither labels[6] nor labels[12] is set. If the time is the
		// signing time, labels[6] always gets it, and labels[12] gets it too only when the flag
		// copy is true. Otherwise only labels[12] is set.
		if (context.getValidationTime() != null) {
			if (context.isValidationTimeSigningTime()) {
				result.put(labels[6], context.getValidationTime());

				if (isValidationTimeChecked) {
					// flips the checker flag and also stores the time under the second key
					if (!BaseChecker.validationTimeToggled)
						BaseChecker.validationTimeToggled = true;
					else if (BaseChecker.validationTimeToggled)
						BaseChecker.validationTimeToggled = false;
					result.put(labels[12], context.getValidationTime());
				}
			} else {
				result.put(labels[12], context.getValidationTime());
            }
		}
        // The PAdES key is added only as true and is otherwise left out rather than set to false.
        if (context.isPAdES())
            result.put(labels[9], true);

		// The OCSP digest key is added only when an algorithm is configured and it is not the same
		// object as DigestAlg.SHA256. So if the key is missing, the algorithm was either unset or
		// SHA256.
		DigestAlg digestAlgForOCSP = conf.getAlgorithmsConfig().getDigestAlgForOCSP();
		if(digestAlgForOCSP!=null && digestAlgForOCSP!=DigestAlg.SHA256)
		    result.put(labels[2], digestAlgForOCSP);
		
		// The returned map is new on each call, so the caller may change it without affecting
		// later calls.
		return result;
	}
}
