/*
 * Validates the signing certificate of a time-stamp token held in a CMS signed-data object. _check
 * reads the token time and sorts the times of the time-stamp attributes in the outer signer's
 * unsigned attributes. It checks at the next later time-stamp, at a caller-supplied time, or at
 * the current time. It looks for the certificate among the token's embedded certificates, then in
 * a certificate list from the parameters, and requires it to be a time-stamping certificate. It
 * hands it to CertificateChecker, retrying at the token's own time, with the shared closeFinders
 * flag set by the setter or by _check.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

public class TimeStampCertificateChecker extends BaseChecker {

	// Encoded parameter keys and messages, decoded once when the class loads
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Time-stamp token set by the constructor; its content is parsed as TSTInfo and its first
	 * signer identifies the certificate to check.
	 */
	private ESignedData signedData = null;

	/**
	 * Passed on to CertificateChecker.checkCertificateAtTime as its
	 * close-finders flag.
	 */
	private boolean closeFinders = false;
	
	/**
	 * XORs each character with a key picked by its position modulo 5, cycling through five fixed
	 * values; applying it twice returns the input. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Gathers the times of content, signature, CAdES-C, certs-and-CRLs and three archive
	 * time-stamp attribute types; sorting puts them in ascending order, so _check can step from
	 * the token's time to the next later one.
	 */
	private List<Calendar> collectTimeStamps(ESignerInfo signerInfo) throws ESYAException {

		List<Calendar> list = new ArrayList<Calendar>();

		collectTimes(signerInfo.getUnsignedAttribute(ContentTimeStampAttr.OID),
				list);

		collectTimes(signerInfo
				.getUnsignedAttribute(SignatureTimeStampAttr.OID), list);

		collectTimes(signerInfo
				.getUnsignedAttribute(CAdES_C_TimeStampAttr.OID), list);

		collectTimes(signerInfo
				.getUnsignedAttribute(TimeStampedCertsCrlsAttr.OID), list);

		collectTimes(signerInfo
				.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2),
				list);

		collectTimes(signerInfo
				.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestamp),
				list);

		collectTimes(signerInfo
				.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3),
				list);

		Collections.sort(list);

		return list;
	}

	/**
	 * Returns null when the identifier has neither issuer-and-serial nor a subject key id, when no
	 * parameter certificate matches, or when the parameter has the wrong type.
	 */
	private ECertificate findSignerCertificate(
			final ESignerIdentifier signerIdentifier,CheckerResult cr) {

		ECertificate signerCert = null;
		
		try {
			CertificateSearchCriteria criteria = null;

			if (signerIdentifier.getIssuerAndSerialNumber() != null) {
				String issuerName = signerIdentifier.getIssuerAndSerialNumber()
						.getIssuer().stringValue();
				BigInteger serialNumber = signerIdentifier
						.getIssuerAndSerialNumber().getSerialNumber();

				criteria = new CertificateSearchCriteria(issuerName,
						serialNumber);
	    		
			} else if (signerIdentifier.getSubjectKeyIdentifier() != null) {
				byte[] subjectKeyid = signerIdentifier.getSubjectKeyIdentifier();
	    		
				criteria = new CertificateSearchCriteria(subjectKeyid);
			}

			if (criteria != null) {
				ValidationInfoResolver resolver = new ValidationInfoResolver();
				// A value that is not a List raises ClassCastException, which is reported as a
				// wrong-parameter-type message instead of failing the check.
				resolver
						.addCertificates((List<ECertificate>) getParameters()
								.get(STRINGS[1]));

				List<ECertificate> certs = resolver.resolve(criteria);

				// With several matches the first one resolved is used.
				if (!certs.isEmpty())
					signerCert = certs.get(0);
			}
		} catch (ClassCastException ex) {
			cr.addMessage(new ValidationMessage(
					CMSSignatureI18n.getMsg(
							E_KEYS._0_WRONG_PARAMETER_TYPE_1_,
							new String[] { STRINGS[2], STRINGS[0] })));
		}

		return signerCert;
	}

	@Override
	protected boolean _check(Signer signer, CheckerResult result) {
		result.setCheckerName(CMSSignatureI18n
				.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER),
				TimeStampCertificateChecker.class);

		Calendar TSTInfoTime;
		Calendar checkTimeCalendar;

		try {
			ETSTInfo tstInfo = new ETSTInfo(signedData
					.getEncapsulatedContentInfo().getContent());

			TSTInfoTime = tstInfo.getTime();

			List<Calendar> caTimeStamps = collectTimeStamps(signer
					.getSignerInfo());

			// indexOf gives -1 when the token time is absent, so ix becomes 0 and the earliest
			// time-stamp is used. For times [t1, t2, t3] with the token at t2, ix is 2 and the
			// check runs at t3. With the token at t3, ix equals the size and the later branches
			// apply.
			int ix = caTimeStamps.indexOf(TSTInfoTime) + 1;

			if (caTimeStamps.size() > ix ) {
				checkTimeCalendar = caTimeStamps.get(ix);

				// Either of the two boolean parameters turns closeFinders on; otherwise this
				// branch turns it off, overriding the setter.
				boolean fallBackMetCheck = Boolean.TRUE
						.equals(getParameters().get(STRINGS[5]));
				
				if (!fallBackMetCheck) {
					fallBackMetCheck = Boolean.TRUE.equals(getParameters().get(
							STRINGS[3]));
				}
				
				if (fallBackMetCheck) {
					closeFinders = true;
				} else {
					closeFinders = false;
				}
			} else if ( getParameters().containsKey(STRINGS[8]) ) {
				Calendar time = (Calendar) getParameters().get(
						STRINGS[7]);

				// A null check time is passed on unchanged to CertificateChecker.
				if (time != null && time.after(TSTInfoTime)) {
					checkTimeCalendar = time;
				} else {					
					checkTimeCalendar = null;
				}
			} else {
				// No later time-stamp and no time parameter: check at the present moment.
				checkTimeCalendar = Calendar.getInstance();
			}
		} catch (Exception ex) {

			// Any failure parsing the token or converting an attribute time ends the check with a
			// single message.
			result.addMessage(new ValidationMessage(STRINGS[4]));
			return false;
		}

		// When both parameters are true, closeFinders is forced on whichever branch chose the
		// time.
		if (Boolean.TRUE.equals(getParameters().get(STRINGS[9]))
				&& Boolean.TRUE.equals(getParameters().get(STRINGS[6]))) {
			closeFinders = true;
		}

		// Step 1. Try to match certificate with TS Certificate
		ESignerIdentifier timeStampCertSID = signedData.getSignerInfo(0)
				.getSignerIdentifier();

		ECertificate signerCert = null;
		// Loop does not stop early, so the last matching embedded certificate wins.
		for (ECertificate cert : signedData.getCertificates()) {
			if (timeStampCertSID.isEqual(cert)) {
				signerCert = cert;
			}
		}

		// Step 2. Try to find certificate among the certificates given in the parameters
		if (signerCert == null)
			signerCert = findSignerCertificate(timeStampCertSID, result);

		if (signerCert == null) {
			result.addMessage(new ValidationMessage(CMSSignatureI18n
					.getMsg(E_KEYS.TS_CERTIFICATE_NOT_FOUND)));
			return false;
		}

		// Step 3. Check if it is a Time-Stamping Certificate
		if (!signerCert.isTimeStampingCertificate()) {
			result.addMessage(new ValidationMessage(CMSSignatureI18n
					.getMsg(E_KEYS.TS_CERTIFICATE_NOT_QUALIFIED)));
			return false;
		}

		// Step 4. Check certificate calling usual CertificateChecker
		CertificateChecker certChecker = new CertificateChecker();

		// The nested checker sees the same parameters, including the certificate list and flags
		// read here.
		certChecker.setParameters(getParameters());
		
		// If the check at the chosen time fails, retry at the time-stamp's own time
		
		boolean verdict = certChecker.checkCertificateAtTime(signerCert, result, checkTimeCalendar, true,closeFinders);

		// Messages from the failed first attempt are dropped so that only the retry's outcome is
		// reported.
		if(!verdict) {
			result.removeMessages();
			verdict = certChecker.checkCertificateAtTime(signerCert, result, TSTInfoTime, true,closeFinders);
			
		}
		
		return verdict;
	}

	public TimeStampCertificateChecker(ESignedData signed_data) {
		this.signedData = signed_data;
	}

	/**
	 * Each attribute is converted with SignatureTimeStampAttr.toTime; an ESYAException propagates
	 * to _check's catch. An empty list adds nothing.
	 */
	private void collectTimes(List<EAttribute> attrs, List<Calendar> list)
			throws ESYAException {

		for (EAttribute a : attrs) {
			list.add(SignatureTimeStampAttr.toTime(a));
		}

	}
	
	/**
	 * _check overwrites this value whenever a later time-stamp is found, and may force it on from
	 * parameters.
	 */
	public void setCloseFinders(boolean value) {
		closeFinders = value;
	}

}
