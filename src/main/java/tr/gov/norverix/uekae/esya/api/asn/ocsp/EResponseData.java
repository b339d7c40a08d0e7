/*
 * Wraps OCSP ResponseData and reads its responder identifier, a choice between a name and a key
 * hash.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class EResponseData extends BaseASNWrapper<ResponseData> {

    public EResponseData(ResponseData responseData) {
        super(responseData);
    }

    // ResponderID._BYNAME or ResponderID._BYKEY.
    public int getResponderIDType() {
        return mObject.responderID.getChoiceID();
    }

    public EName getResponderIdByName() {
        // Each responder getter returns null unless the choice holds its own alternative, so at
        // most one of the two gives a value.
        return getResponderIDType() == ResponderID._BYNAME ? new EName((Name) mObject.responderID.getElement()) : null;
    }

    public byte[] getResponderIdByKey() {
        return getResponderIDType() == ResponderID._BYKEY ? ((Asn1OctetString) mObject.responderID.getElement()).value : null;
    }
}
