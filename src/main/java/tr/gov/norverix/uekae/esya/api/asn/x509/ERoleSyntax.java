package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1CharString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    public ERoleSyntax(byte[] roleSyntax) throws ESYAException {
        super(roleSyntax, new RoleSyntax());
    }

    // The role name: a string name as it stands, a registered ID in dotted form, a directory name as a DN.
    @Override
    public String toString() {
        GeneralName name = mObject.roleName;
        if (name.getElement() instanceof Asn1CharString)
            return ((Asn1CharString) name.getElement()).value;
        if (name.getChoiceID() == GeneralName._DIRECTORYNAME)
            return new EName((tr.gov.norverix.uekae.esya.asn.x509.Name) name.getElement()).stringValue();
        return String.valueOf(name.getElement());
    }
}
