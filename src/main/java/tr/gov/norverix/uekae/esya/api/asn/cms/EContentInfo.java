/*
 * Wraps a CMS ContentInfo, built from DER bytes or from an existing object. Its content type and
 * content can be read and replaced in place.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(byte[] contentInfo) throws ESYAException {
        super(contentInfo, new ContentInfo());
    }

    public EContentInfo(ContentInfo contentInfo) {
        super(contentInfo);
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }

    public void setContentType(Asn1ObjectIdentifier contentType) {
        mObject.contentType = contentType;
    }

    // The DER encoding of the content, or null when absent.
    public byte[] getContent() {
        return mObject.content == null ? null : mObject.content.value;
    }

    public void setContent(byte[] content) {
        // The bytes are stored as an open type, so they must already be a complete encoding;
        // getContent reads back this same value.
        mObject.content = new Asn1OpenType(content);
    }
}
