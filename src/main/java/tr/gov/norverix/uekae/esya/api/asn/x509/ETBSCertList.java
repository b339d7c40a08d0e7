/*
 * Wraps the ASN.1 TBSCertList, the unsigned body of a certificate revocation list. Getters wrap
 * each field in its E* wrapper, and setters store the underlying object. Getters for optional
 * fields (version, nextUpdate, revokedCertificates, crlExtensions) return null when the field is
 * absent. Calendar values are converted with UtilTime.calendarToTimeFor3280 before they are
 * stored.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

public class ETBSCertList extends BaseASNWrapper<TBSCertList>
{
	public ETBSCertList() {
		super(new TBSCertList());
	}
	
	public ETBSCertList(TBSCertList data) {
		super(data);
	}
	
	/**
	 * Builds every field at once. signature, issuer and crlExtensions must be non-null because
	 * getObject is called on each, and the revoked entries are unwrapped into a new sequence.
	 */
	public ETBSCertList(long version, EAlgorithmIdentifier signature, EName issuer,
			Calendar thisUpdate, Calendar nextUpdate, ERevokedCertificateElement[] revokedCertificates,
			EExtensions crlExtensions) {
		super(new TBSCertList(version, signature.getObject(), issuer.getObject(),
			UtilTime.calendarToTimeFor3280(thisUpdate), UtilTime.calendarToTimeFor3280(nextUpdate),
			new _SeqOfTBSCertList_revokedCertificates_element(
				unwrapArray(revokedCertificates)), crlExtensions.getObject()));
	}
	
	public EExtensions getCrlExtensions() {
		if (mObject.crlExtensions == null)
			return null;
		return new EExtensions(mObject.crlExtensions);
	}
	
	public EName getIssuer() {
		return new EName(mObject.issuer);
	}
	
	/**
	 * Returns null when the CRL has no revoked list; otherwise wraps each element as an
	 * ERevokedCertificateElement.
	 */
	public ERevokedCertificateElement[] getRevokedCertificates() {
		if (mObject.revokedCertificates == null)
			return null;
		return wrapArray(mObject.revokedCertificates.elements, ERevokedCertificateElement.class);
	}
	
	public EAlgorithmIdentifier getSignatureAlgorithm() {
		return new EAlgorithmIdentifier(mObject.signature);
	}
	
	/**
	 * The version field is optional; when present, only its numeric value is passed to the new
	 * EVersion.
	 */
	public EVersion getVersion() {
		if (mObject.version == null)
			return null;
		return new EVersion(mObject.version.value);
	}
	
	public ETime nextUpdate() {
		if (mObject.nextUpdate == null)
			return null;
		return new ETime(mObject.nextUpdate);
	}
	
	/**
	 * A null argument removes the optional extensions field instead of dereferencing it.
	 */
	public void setCrlExtensions(EExtensions crlExtensions) {
		if (crlExtensions == null) {
			mObject.crlExtensions = null;
			return;
		}
		mObject.crlExtensions = crlExtensions.getObject();
	}
	
	public void setIssuer(EName aIssuer) {
		mObject.issuer = aIssuer.getObject();
	}
	
	public void setNextUpdate(Calendar nextUpdate) {
		if (nextUpdate == null)
			mObject.nextUpdate = null;
		
		mObject.nextUpdate = UtilTime.calendarToTimeFor3280(nextUpdate);
	}
	
	/**
	 * A null argument removes the revoked list; otherwise the existing list is replaced by a new
	 * sequence of the unwrapped elements.
	 */
	public void setRevokedCertificates(ERevokedCertificateElement[] aRevokedCertificates) {
		if (aRevokedCertificates == null) {
			mObject.revokedCertificates = null;
			return;
		}
		mObject.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element(
			unwrapArray(aRevokedCertificates));
	}
	
	public void setSignatureAlgorithm(EAlgorithmIdentifier aSignature) {
		mObject.signature = aSignature.getObject();
	}
	
	/**
	 * thisUpdate is stored in the time form produced by UtilTime.calendarToTimeFor3280.
	 */
	public void setThisUpdate(Calendar thisUpdate) {
		mObject.thisUpdate = UtilTime.calendarToTimeFor3280(thisUpdate);
	}
	
	/**
	 * Wraps the number in a new Version, while the overload below stores the object held by an
	 * EVersion.
	 */
	public void setVersion(long version) {
		mObject.version = new Version(version);
	}
	
	public void setVersion(EVersion version) {
		mObject.version = version.getObject();
	}
	
	/**
	 * Has no null check, unlike nextUpdate, so it expects thisUpdate to be set.
	 */
	public ETime thisUpdate() {
		return new ETime(mObject.thisUpdate);
	}
}
