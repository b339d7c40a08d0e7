/*
 * Holds a signing time given to the constructor and can also read one back from an existing
 * attribute. setValue encodes the stored Calendar as an X.509 Time. toTime decodes the first value
 * of a given attribute and returns its time, turning any decode failure into
 * CMSSignatureException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Calendar;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * signing-time signed attribute (RFC 5652 11.3).
 */
public class SigningTimeAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_signingTime;

    private final Calendar mTime;

    public SigningTimeAttr(Calendar aTime) {
        mTime = aTime;
    }

    public void setValue() throws CMSSignatureException {
        _setValue(UtilTime.calendarToTimeFor3280(mTime));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }

    public boolean isSigned() {
        return true;
    }

    public static Calendar toTime(EAttribute aAttribute) throws CMSSignatureException {
        try {
            Time time = new Time();
            // Only the first attribute value is decoded, since a signing-time attribute carries a
            // single value.
            time.decode(new com.objsys.asn1j.runtime.Asn1DerDecodeBuffer(aAttribute.getValue(0)));
            // Whichever Time choice was encoded, the element is read through the common Asn1Time
            // type to get a Calendar.
            return ((com.objsys.asn1j.runtime.Asn1Time) time.getElement()).getTime();
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }
}
