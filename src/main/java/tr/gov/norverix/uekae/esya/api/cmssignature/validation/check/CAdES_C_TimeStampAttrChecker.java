/*
 * Picks the CAdES-C time-stamp attribute as the kind that the inherited time-stamp check looks up
 * and rebuilds stamped data for.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseTimeStampAttr;

/**
 * Checks the CAdES-C-time-stamp attributes.
 */
public class CAdES_C_TimeStampAttrChecker extends BaseTimeStampAttrChecker {

    @Override
    protected BaseTimeStampAttr newAttribute() {
        return new CAdES_C_TimeStampAttr();
    }
}
