/*
 * Read-only view of a CMS EncapsulatedContentInfo that gives its content type and content bytes.
 * The content array is returned as held, not copied.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

    public EEncapsulatedContentInfo(EncapsulatedContentInfo contentInfo) {
        super(contentInfo);
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.eContentType;
    }

    // The encapsulated content, or null when it is detached.
    public byte[] getContent() {
        return mObject.eContent == null ? null : mObject.eContent.value;
    }
}
