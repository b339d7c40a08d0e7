/*
 * Status of a CRL used in validation; VALID is the only value defined.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

public enum CRLStatus {
    VALID
}
