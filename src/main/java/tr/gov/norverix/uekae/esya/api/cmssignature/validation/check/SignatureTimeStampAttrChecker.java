/*
 * Picks the signature time-stamp attribute as the kind that the inherited time-stamp check looks
 * up and rebuilds stamped data for.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseTimeStampAttr;

/**
 * Checks the signature-time-stamp attributes.
 */
public class SignatureTimeStampAttrChecker extends BaseTimeStampAttrChecker {

    @Override
    protected BaseTimeStampAttr newAttribute() {
        return new SignatureTimeStampAttr();
    }
}
