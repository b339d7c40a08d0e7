/*
 * Wraps an ASN.1 SubjectDirectoryAttributes structure. It can wrap an already decoded object or
 * build one from EAttribute wrappers. toString walks every attribute and hands it to
 * describeAttribute, which picks a localized label by the attribute's OID and passes the values to
 * one of four helpers. Each helper re-encodes every open-type value to DER and decodes it again as
 * the concrete type. getAttributeValue does the OID lookup that getRoleSyntax relies on, and
 * toExtension packages the whole wrapper as an extension value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

/**
 * SubjectDirectoryAttributes ASN wrapper class
 */
public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes> {
    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes subjectDirectoryAttributes) {
        super(subjectDirectoryAttributes);
    }

    /**
     * Starts from an empty structure and stores the unwrapped ASN.1 objects of the given
     * attributes as its elements, in the same order.
     */
    public ESubjectDirectoryAttributes(EAttribute[] eAttributes) {
        super(new SubjectDirectoryAttributes());
        mObject.elements = unwrapArray(eAttributes);
    }

    /**
     * Returns a label followed by the joined values for six recognized OIDs; any other OID yields
     * an empty string. A failure while decoding or casting a value is logged as a warning and
     * turns the whole result into an empty string, so one malformed attribute does not stop
     * toString from describing the others.
     */
    private String describeAttribute(Attribute attribute) {
        Asn1ObjectIdentifier attrType = attribute.type;
        Asn1OpenType[] attrValues = attribute.values.elements;
        String result = "";
        try {
            if (attrType.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship)) {
                // Each branch appends a localized field name and then one entry of labels; the
                // index differs per branch and is fixed by position in that array.
                result += CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + labels[2];
                result += joinPrintableStrings(attrValues);
            } else if (attrType.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence)) {
                result += CertI18n.message(CertI18n.COUNTRYRESIDENCE) + labels[1];
                result += joinPrintableStrings(attrValues);
            } else if (attrType.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth)) {
                result += CertI18n.message(CertI18n.DATEOFBIRTH) + labels[3];
                result += formatDates(attrValues);
            } else if (attrType.equals(UtilSubjectDirectoryAttr.oid_pda_gender)) {
                result += CertI18n.message(CertI18n.GENDER) + labels[5];
                result += joinPrintableStrings(attrValues);
            } else if (attrType.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth)) {
                result += CertI18n.message(CertI18n.PLACEOFBIRTH) + labels[4];
                result += joinDirectoryStrings(attrValues);
            } else if (attrType.equals(UtilSubjectDirectoryAttr.oid_at_role)) {
                result += CertI18n.message(CertI18n.ROLE) + labels[6];
                result += formatRoleNames(attrValues);
            }

        } catch (Exception e) {
            logger.warn(labels[7], e);
            result = "";
        }
        return result;
    }

    /**
     * An open-type value holds already encoded bytes, so it is written to a DER buffer and a copy
     * is decoded as a PrintableString. Values are concatenated with no separator: "TR" and "DE"
     * give "TRDE". An empty array gives "", and a decode failure propagates to the caller.
     */
    private String joinPrintableStrings(Asn1OpenType[] values) throws Exception {
        String result = "";
        for (Asn1OpenType asn1OpenType : values) {

            Asn1DerEncodeBuffer eb = new Asn1DerEncodeBuffer();
            asn1OpenType.encode(eb);

            Asn1PrintableString printableString = new Asn1PrintableString();
            printableString.decode(new Asn1DerDecodeBuffer(eb.getMsgCopy()));

            result += printableString.value;
        }
        return result;
    }

    /**
     * Uses the same encode-then-decode round trip, reading each value as a GeneralizedTime and
     * formatting its time with the pattern held in labels[0]. Several dates are joined without a
     * separator.
     */
    private String formatDates(Asn1OpenType[] values) throws Exception {
        String result = "";
        for (Asn1OpenType asn1OpenType : values) {

            Asn1DerEncodeBuffer eb = new Asn1DerEncodeBuffer();
            asn1OpenType.encode(eb);

            Asn1GeneralizedTime generalizedTime = new Asn1GeneralizedTime();
            generalizedTime.decode(new Asn1DerDecodeBuffer(eb.getMsgCopy()));

            SimpleDateFormat sdf = new SimpleDateFormat(labels[0]);
            result += sdf.format(generalizedTime.getTime().getTime());
        }
        return result;
    }

    /**
     * Decodes each value as the DirectoryString choice and casts the selected element according to
     * its choice ID. IDs outside 1 to 5 fall to the empty default and append nothing.
     */
    private String joinDirectoryStrings(Asn1OpenType[] values) throws Exception {
        String result = "";
        for (Asn1OpenType asn1OpenType : values) {
            Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
            asn1OpenType.encode(encodeBuffer);

            DirectoryString directoryString = new DirectoryString();
            directoryString.decode(new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy()));

            // Choice IDs 1 to 5 map to the UTF8, Printable, T61, Universal and BMP string
            // alternatives, in that order.
            switch (directoryString.getChoiceID()) {
                case 1:
                    result += ((Asn1UTF8String) directoryString.getElement()).value;
                    break;
                case 2:
                    result += ((Asn1PrintableString) directoryString.getElement()).value;
                    break;
                case 3:
                    result += ((Asn1T61String) directoryString.getElement()).value;
                    break;
                case 4:
                    result += ((Asn1UniversalString) directoryString.getElement()).value;
                    break;
                case 5:
                    result += ((Asn1BMPString) directoryString.getElement()).value;
                    break;
                default:
            }
        }
        return result;
    }

    /**
     * Only role names carried as a registeredID contribute text. Every arc of that OID is appended
     * followed by a space, so arcs 1, 2, 3 give "1 2 3 ". Role names of any other GeneralName
     * choice add nothing.
     */
    private String formatRoleNames(Asn1OpenType[] values) throws Exception {
        String result = "";
        for (Asn1OpenType asn1OpenType : values) {
            Asn1DerEncodeBuffer eb = new Asn1DerEncodeBuffer();
            asn1OpenType.encode(eb);

            RoleSyntax roleSyntax = new RoleSyntax();
            roleSyntax.decode(new Asn1DerDecodeBuffer(eb.getMsgCopy()));

            GeneralName gName = roleSyntax.roleName;
            if(gName.getChoiceID() == GeneralName.IS_REGISTEREDID){
                Asn1ObjectIdentifier oid = (Asn1ObjectIdentifier) gName.getElement();
                result += "";
                for(int i : oid.value)
                    result += i + " ";
                result += "";
            }

        }
        return result;
    }

    /**
     * Scans the attributes in order and returns the values of the first one whose type equals the
     * OID. If several attributes share a type, the first one wins. It returns null when none
     * matches.
     */
    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier attrOID) throws IOException, Asn1Exception {
        for (Attribute attribute : getObject().elements) {
            if (attribute.type.equals(attrOID))
                return attribute.values.elements;
        }
        return null;
    }

    /**
     * Builds an ERoleSyntax from the raw bytes of the first role value and returns null when there
     * is no role attribute. Any exception, including an empty value array at index 0, is logged as
     * an error and also yields null.
     */
    public ERoleSyntax getRoleSyntax() {
        try {
            Asn1OpenType[] attrValues = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
            if(attrValues == null)
                return null;
            return new ERoleSyntax(attrValues[0].value);
        } catch (Exception e) {
            logger.error(labels[8], e);
            return null;
        }
    }


    /**
     * Places this wrapper as the value of an extension under the subject directory attributes OID,
     * with the given criticality.
     */
    public EExtension toExtension(boolean critical) throws ESYAException {
        return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, critical, this);
    }

    @Override
    public String toString() {
        // Every attribute produces exactly one line. An unrecognized or undecodable attribute
        // gives an empty line, and a null element array gives an empty string.
        StringBuilder builder = new StringBuilder();
        Attribute[] attributeArray = mObject.elements;
        if (attributeArray != null) {
            for (Attribute attribute : attributeArray) {
                builder.append(describeAttribute(attribute));
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    // Stored strings are masked with a repeating five-character XOR key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            int key = position == 0 ? 100 : position == 1 ? 10 : position == 2 ? 89 : position == 3 ? 18 : 122;
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class load. Index 0 is the date pattern, indices 1 to 6 follow the field
     * names, and 7 and 8 are the warning and error log messages.
     */
    private static final String[] labels = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);

}
