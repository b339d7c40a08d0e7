/*
 * Decodes DER bytes into a new CompleteRevocationRefs and reports how many references it holds.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;

public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs> {

    public ECompleteRevocationReferences(byte[] references) throws ESYAException {
        super(references, new CompleteRevocationRefs());
    }

    public int getRefCount() {
        // Absent elements count as zero instead of throwing.
        return mObject.elements == null ? 0 : mObject.elements.length;
    }
}
