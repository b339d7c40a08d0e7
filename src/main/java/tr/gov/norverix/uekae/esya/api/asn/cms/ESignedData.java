/*
 * Wraps a CMS SignedData structure, either decoded from its encoded bytes or adopted already
 * decoded, and hands out wrappers for its signer infos, encapsulated content and certificates.
 * Each getter builds a new wrapper around the live part on every call.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;

public class ESignedData extends BaseASNWrapper<SignedData> {

    public ESignedData(byte[] signedData) throws ESYAException {
        super(signedData, new SignedData());
    }

    public ESignedData(SignedData signedData) {
        super(signedData);
    }


    /**
     * The index is not checked here, so an index outside the signer info array fails with the
     * array's own exception.
     */
    public ESignerInfo getSignerInfo(int index) {
        return new ESignerInfo(mObject.signerInfos.elements[index]);
    }

    public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    public ECertificateSet getCertificateSet() {
        return mObject.certificates == null ? null : new ECertificateSet(mObject.certificates);
    }

    public List<ECertificate> getCertificates() {
        // An absent certificates field yields an empty list rather than null, unlike
        // getCertificateSet, so callers can iterate without a null check.
        return mObject.certificates == null ? new ArrayList<ECertificate>() : getCertificateSet().getCertificates();
    }
}
