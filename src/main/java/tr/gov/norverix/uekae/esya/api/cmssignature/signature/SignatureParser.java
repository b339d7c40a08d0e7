package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * How to use :
 *    ESignerInfo sInfo      = ... ;
 *    ESignatureType sType   = SignatureParser.parse(sInfo);
 *    switch (sType){
 *
 *        case TYPE_BES:
 *              break;
 *
 *        case TYPE_ESA:
 *              break;
 *  	...
 *
 */
public class SignatureParser {

	public static ESignatureType parse(ESignerInfo aInfo) throws CMSSignatureException{
		return parse(aInfo, true);
	}

	/**
	 * @param aInfo signerInfo of signature to be parsed
	 * @param aSearch passed on when the mandatory signed attributes of each signature type are looked up.
	 *        Multiple signature types can be matched at a time, the last match is returned
	 * @return the matched signature type
	 * @throws tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException
	 */
	public static ESignatureType parse(ESignerInfo aInfo, boolean aSearch) throws CMSSignatureException{

		try {
			List<Asn1ObjectIdentifier> signedAttributes = new ArrayList<Asn1ObjectIdentifier>();
			for(int i=0; i<aInfo.getSignedAttributes().getAttributeCount(); i++){
				signedAttributes.add(aInfo.getSignedAttributes().getAttribute(i).getType());
			}
			
			List<Asn1ObjectIdentifier> unsignedAttributes = new ArrayList<Asn1ObjectIdentifier>();
			for(int i=0; i<aInfo.getUnsignedAttributes().getAttributeCount(); i++){
				unsignedAttributes.add(aInfo.getUnsignedAttributes().getAttribute(i).getType());
			}

			ESignatureType result = null;
			for (ESignatureType type : ESignatureType.values()) {
				if(matchesSignatureType(type, aSearch, signedAttributes, unsignedAttributes)){
					result = type;
				}
			}
			if(result == null){
				String signedMessage = new String(messages[3] + separator);
				for(Asn1ObjectIdentifier id: signedAttributes)
					signedMessage = signedMessage + Arrays.toString(id.value) + separator;
				String unsignedMessage = new String(messages[0]);
				for(Asn1ObjectIdentifier id: unsignedAttributes)
					unsignedMessage = unsignedMessage + Arrays.toString(id.value) + separator;

				throw new CMSSignatureException(messages[1] + separator + signedMessage + unsignedMessage);
			}

			return result;
		}catch (Exception ex){
			throw new CMSSignatureException(messages[2], ex);
		}
	}

	
	private static boolean matchesSignatureType(ESignatureType aType, boolean aSearch,
												List<Asn1ObjectIdentifier> aSignedID,
												List<Asn1ObjectIdentifier> aUnsignedID){

		Asn1ObjectIdentifier idSignedSigningTime              = AttributeOIDs.id_aa_signingCertificate;
		Asn1ObjectIdentifier idSignedSigningTimeV2            = AttributeOIDs.id_aa_signingCertificateV2;
		
		Asn1ObjectIdentifier idUnSignedArchiveTimestamp       = AttributeOIDs.id_aa_ets_archiveTimestamp;
		Asn1ObjectIdentifier idUnSignedArchiveTimestampV2     = AttributeOIDs.id_aa_ets_archiveTimestampV2;
		Asn1ObjectIdentifier idUnSignedArchiveTimestampV3     = AttributeOIDs.id_aa_ets_archiveTimestampV3;
		
		boolean containsSigned = aSignedID.containsAll(Arrays.asList(aType.getMandatorySignedAttributes(aSearch))) &&
				                 (aSignedID.contains(idSignedSigningTime)   ||
				                  aSignedID.contains(idSignedSigningTimeV2) );
		
		if(aUnsignedID.isEmpty() && aType.getMandatoryUnSignedAttributes().length != 0)
			return false;

		// For ESA Type, unsigned attrs in ESA and its previous levels shouldn't be checked,
		// instead existence of at least one archiveTimestamp attr is needed
		boolean containsArchiveTimestamp = aType != ESignatureType.TYPE_ESA ||
				aUnsignedID.contains(idUnSignedArchiveTimestamp) ||
				aUnsignedID.contains(idUnSignedArchiveTimestampV2) ||
				aUnsignedID.contains(idUnSignedArchiveTimestampV3);

		boolean containsUnsigned = !aUnsignedID.isEmpty() && aType != ESignatureType.TYPE_ESA ?
				aUnsignedID.containsAll(Arrays.asList(aType.getMandatoryUnSignedAttributes())) :
				containsArchiveTimestamp;

		return (containsSigned && containsUnsigned);
	}

	//region Constants

	private static final char[] KEY = {48, 73, 25, 11, 108};

	private final static String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};

	private static final String separator = System.getProperty(decode(""));

	// XOR-decodes an encoded string with the repeating key
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		int i = 0;
		if (i < chars.length) do {
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	//endregion

}
