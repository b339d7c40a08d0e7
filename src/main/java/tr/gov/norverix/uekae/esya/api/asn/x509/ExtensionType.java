package tr.gov.norverix.uekae.esya.api.asn.x509;

// A value that can be put into a certificate extension.
public interface ExtensionType {
}
