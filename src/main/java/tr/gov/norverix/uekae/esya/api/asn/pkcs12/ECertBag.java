package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.CertBag;

public class ECertBag extends BaseASNWrapper<CertBag> {

    public static final Asn1ObjectIdentifier oid_x509Certificate = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 22, 1});

    public ECertBag(CertBag certBag) {
        super(certBag);
    }

    public ECertBag(byte[] certBag) throws ESYAException {
        super(certBag, new CertBag());
    }

    public ECertBag(ECertificate certificate) {
        super(new CertBag(oid_x509Certificate, null));
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        new Asn1OctetString(certificate.getEncoded()).encode(buffer);
        mObject.certValue = new Asn1OpenType(buffer.getMsgCopy());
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
