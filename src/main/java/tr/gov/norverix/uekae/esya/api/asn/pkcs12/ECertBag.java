package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.CertBag;

public class ECertBag extends BaseASNWrapper<CertBag> {

    public ECertBag(byte[] certBag) throws ESYAException {
        super(certBag, new CertBag());
    }

    // The X.509 certificate the bag holds (its value is an OCTET STRING around the DER certificate).
    public ECertificate getCertificate() throws ESYAException {
        Asn1OctetString octets = new Asn1OctetString();
        try {
            octets.decode(new Asn1DerDecodeBuffer(mObject.certValue.value));
        } catch (Exception e) {
            throw new ESYAException(e);
        }
        return new ECertificate(octets.value);
    }
}
