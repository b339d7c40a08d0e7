/*
 * Wraps an ESYA parameter entry, exposing its name as a string and its value as the raw byte array
 * held by the decoded object.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;

public class EESYAParametre extends BaseASNWrapper<ESYAParametre> {

    public EESYAParametre(ESYAParametre parametre) {
        super(parametre);
    }

    public String getParamName() {
        return mObject.paramName.value;
    }

    public byte[] getParamValue() {
        return mObject.paramValue.value;
    }
}
