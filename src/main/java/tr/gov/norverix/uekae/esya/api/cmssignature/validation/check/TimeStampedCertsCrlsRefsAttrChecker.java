/*
 * Picks the time-stamped certs-and-CRLs references attribute as the kind that the inherited
 * time-stamp check looks up and rebuilds stamped data for.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseTimeStampAttr;

/**
 * Checks the time-stamped-certs-crls-references attributes.
 */
public class TimeStampedCertsCrlsRefsAttrChecker extends BaseTimeStampAttrChecker {

    @Override
    protected BaseTimeStampAttr newAttribute() {
        return new TimeStampedCertsCrlsAttr();
    }
}
