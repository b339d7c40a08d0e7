/*
 * Plugs archive-time-stamp v2 attributes into the shared time-stamp check by supplying the
 * attribute object the base checker works with.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseTimeStampAttr;

/**
 * Checks the archive-time-stamp v2 attributes.
 */
public class ArchiveTimeStampV2AttrChecker extends BaseTimeStampAttrChecker {

    @Override
    protected BaseTimeStampAttr newAttribute() {
        // A new attribute object is created on each call.
        return new ArchiveTimeStampV2Attr();
    }
}
