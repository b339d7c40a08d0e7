/*
 * Read-only view of one signer, as listed by BaseSignedData.getSignerList and built by
 * ESignatureType.createSigner.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.List;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * One signer of a signed data at its signature level.
 */
public interface Signer {

    ESignerInfo getSignerInfo();

    ECertificate getSignerCertificate();

    /**
     * Can differ from the class: an EPES signer is a BES object that reports TYPE_EPES.
     */
    ESignatureType getType();

    List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aOID);

    List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOID);
}
