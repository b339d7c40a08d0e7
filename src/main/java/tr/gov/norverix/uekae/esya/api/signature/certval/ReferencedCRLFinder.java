package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds the CRLs a CRL reference points at.
 */
public interface ReferencedCRLFinder {

    List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException;
}
