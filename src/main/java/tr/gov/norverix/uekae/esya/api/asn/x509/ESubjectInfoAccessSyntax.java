/*
 * Wraps an ASN.1 SubjectInfoAccessSyntax, either around an existing object or built from parallel
 * arrays. In the second case each access method OID is paired with a location stored as a URI
 * GeneralName. toExtension places the result in a subject info access extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {
    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aSubjectInfoAccessSyntax) {
        super(aSubjectInfoAccessSyntax);
    }

    /**
     * Entry i pairs accessMethodOIDs[i] with locations[i]. Unequal lengths throw ESYAException
     * before anything is built, and two empty arrays give an empty sequence.
     */
    public ESubjectInfoAccessSyntax(int[][] accessMethodOIDs, String[] locations) throws ESYAException {
        super(new SubjectInfoAccessSyntax());
        if(accessMethodOIDs.length != locations.length)
            throw new ESYAException(lengthMismatchMessage);

        // sadece URI formatinda
        AccessDescription[] value = new AccessDescription[accessMethodOIDs.length];
        for (int i = 0; i < value.length; i++) {
            GeneralName name = new GeneralName();
            name.set_uniformResourceIdentifier(new Asn1IA5String( locations[i]));
            value[i] = new AccessDescription(accessMethodOIDs[i], name);
        }
        // Replaces the empty structure handed to the superclass with one holding the descriptions
        // built above.
        mObject = new SubjectInfoAccessSyntax(value);
    }

    /**
     * Uses the subject info access OID with the given criticality and this wrapper as the value.
     */
    public EExtension toExtension(boolean critical) throws ESYAException {
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess,critical,this);
    }

    // Stored strings are masked with a repeating five-character XOR key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            int key = position == 0 ? 113 : position == 1 ? 17 : position == 2 ? 74 : position == 3 ? 75 : 44;
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Message for the length check in the array constructor, computed once at class load.
     */
    private static final String lengthMismatchMessage = decode("");
}
