/*
 * Holds the six components of a signature-policy information SEQUENCE and converts them to and
 * from BER with the asn1j runtime. decode reads the components front to back in a fixed order:
 * identifier, issue time, issuer names, field of application, validation policy, then the optional
 * extensions. encode writes them in reverse order, because the encode buffer fills from its end,
 * and then prefixes the SEQUENCE header. Both methods read the shared static
 * SignPolExtensions.controlFlag once on entry and fail with a missing-required exception when it
 * is non-zero. elementNames is built once in the static initializer and supplies the labels that
 * the error messages and print use.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    
    /**
     * Labels addressed by fixed index from decode, encode and print, so reordering the array
     * changes every message and printed label that refers to it.
     */
    private static final String[] elementNames;
    static {
        String
        text0 = "",
        text1 = "",
        text2 = "",
        text3 = "",
        text4 = "",
        text5 = "",
        text6 = "",
        text7 = "",
        text8 = "",
        text9 = "",
        text10 = "",
        text11 = "",
        text12 = "",
        text13 = "",
        text14 = "",
        text15 = "",
        text16 = "",
        text17 = "";
        char[] chars0 =  text0.toCharArray(),
        chars1 =  text1.toCharArray(),
        chars2 =  text2.toCharArray(),
        chars3 =  text3.toCharArray(),
        chars4 =  text4.toCharArray(),
        chars5 =  text5.toCharArray(),
        chars6 =  text6.toCharArray(),
        chars7 =  text7.toCharArray(),
        chars8 =  text8.toCharArray(),
        chars9 =  text9.toCharArray(),
        chars10 =  text10.toCharArray(),
        chars11 =  text11.toCharArray(),
        chars12 =  text12.toCharArray(),
        chars13 =  text13.toCharArray(),
        chars14 =  text14.toCharArray(),
        chars15 =  text15.toCharArray(),
        chars16 =  text16.toCharArray(),
        chars17 =  text17.toCharArray();
        // Each character is XORed with maskAt of its own index, and the mask depends only on the
        // index mod 5, so running the same loop over the result again restores the input.
        for (int i = 0; i < chars0.length; i++) chars0[i] = (char)(chars0[i] ^ maskAt(i));
        for (int i = 0; i < chars1.length; i++) chars1[i] = (char)(chars1[i] ^ maskAt(i));
        for (int i = 0; i < chars2.length; i++) chars2[i] = (char)(chars2[i] ^ maskAt(i));
        for (int i = 0; i < chars3.length; i++) chars3[i] = (char)(chars3[i] ^ maskAt(i));
        for (int i = 0; i < chars4.length; i++) chars4[i] = (char)(chars4[i] ^ maskAt(i));
        for (int i = 0; i < chars5.length; i++) chars5[i] = (char)(chars5[i] ^ maskAt(i));
        for (int i = 0; i < chars6.length; i++) chars6[i] = (char)(chars6[i] ^ maskAt(i));
        for (int i = 0; i < chars7.length; i++) chars7[i] = (char)(chars7[i] ^ maskAt(i));
        for (int i = 0; i < chars8.length; i++) chars8[i] = (char)(chars8[i] ^ maskAt(i));
        for (int i = 0; i < chars9.length; i++) chars9[i] = (char)(chars9[i] ^ maskAt(i));
        for (int i = 0; i < chars10.length; i++) chars10[i] = (char)(chars10[i] ^ maskAt(i));
        for (int i = 0; i < chars11.length; i++) chars11[i] = (char)(chars11[i] ^ maskAt(i));
        for (int i = 0; i < chars12.length; i++) chars12[i] = (char)(chars12[i] ^ maskAt(i));
        for (int i = 0; i < chars13.length; i++) chars13[i] = (char)(chars13[i] ^ maskAt(i));
        for (int i = 0; i < chars14.length; i++) chars14[i] = (char)(chars14[i] ^ maskAt(i));
        for (int i = 0; i < chars15.length; i++) chars15[i] = (char)(chars15[i] ^ maskAt(i));
        for (int i = 0; i < chars16.length; i++) chars16[i] = (char)(chars16[i] ^ maskAt(i));
        for (int i = 0; i < chars17.length; i++) chars17[i] = (char)(chars17[i] ^ maskAt(i));
        // Interning makes each label share one instance with any equal string already in the pool.
        String[] decoded = {
            new String(chars0).intern(),
            new String(chars1).intern(),
            new String(chars2).intern(),
            new String(chars3).intern(),
            new String(chars4).intern(),
            new String(chars5).intern(),
            new String(chars6).intern(),
            new String(chars7).intern(),
            new String(chars8).intern(),
            new String(chars9).intern(),
            new String(chars10).intern(),
            new String(chars11).intern(),
            new String(chars12).intern(),
            new String(chars13).intern(),
            new String(chars14).intern(),
            new String(chars15).intern(),
            new String(chars16).intern(),
            new String(chars17).intern()
        };
        elementNames = decoded;
        // Runs last in the class initializer, so it happens once, when the class first loads,
        // after elementNames is assigned.
        setKey(KeyConstants.KEY);
    }

    /** XOR mask for the character at the given position of an encoded string (cycles every 5 characters). */
    private static int maskAt(int position) {
        // The mask repeats with period 5; for example, position 7 gives 7 % 5 = 2 and returns 108,
        // and position 4 falls to the default and returns 30.
        switch (position % 5) {
            case 0:  return 91;
            case 1:  return 60;
            case 2:  return 108;
            case 3:  return 39;
            default: return 30;
        }
    }
    
    /**
     * A null field means the component is absent; encode requires the first five and treats
     * signPolExtensions as optional.
     */
    public Asn1ObjectIdentifier signPolicyIdentifier;
    public Asn1GeneralizedTime dateOfIssue;
    public GeneralNames policyIssuerName;
    public DirectoryString fieldOfApplication;
    public SignatureValidationPolicy signatureValidationPolicy;
    public SignPolExtensions signPolExtensions;

    /**
     * Leaves every field null through init, which is the same empty state decode starts from.
     */
    public  SignPolicyInfo() {
        init();
    }

    /**
     * Stores the given references unchecked and leaves signPolExtensions null, so encode omits the
     * extensions; a null required argument only fails later, at encode.
     */
    public  SignPolicyInfo (Asn1ObjectIdentifier signPolicyIdentifier, Asn1GeneralizedTime dateOfIssue, GeneralNames policyIssuerName, DirectoryString fieldOfApplication, SignatureValidationPolicy signatureValidationPolicy)
    {
        this.signPolicyIdentifier = signPolicyIdentifier;
        this.dateOfIssue = dateOfIssue;
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
    }

    public  SignPolicyInfo (Asn1ObjectIdentifier signPolicyIdentifier, Asn1GeneralizedTime dateOfIssue, GeneralNames policyIssuerName, DirectoryString fieldOfApplication, SignatureValidationPolicy signatureValidationPolicy, SignPolExtensions signPolExtensions)
    {
        this.signPolicyIdentifier = signPolicyIdentifier;
        this.dateOfIssue = dateOfIssue;
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
        this.signPolExtensions = signPolExtensions;
    }

    /**
     * Wraps the integer arcs in an Asn1ObjectIdentifier and the text in an Asn1GeneralizedTime;
     * the extensions stay null.
     */
    public  SignPolicyInfo (int[] oidComponents, String dateOfIssueText, GeneralNames policyIssuerName, DirectoryString fieldOfApplication, SignatureValidationPolicy signatureValidationPolicy)
    {
        signPolicyIdentifier = new Asn1ObjectIdentifier (oidComponents);
        dateOfIssue = new Asn1GeneralizedTime (dateOfIssueText);
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
    }

    /**
     * The same as the arcs-and-text constructor, but it also stores the optional extensions.
     */
    public  SignPolicyInfo (int[] oidComponents, String dateOfIssueText, GeneralNames policyIssuerName, DirectoryString fieldOfApplication, SignatureValidationPolicy signatureValidationPolicy, SignPolExtensions signPolExtensions)
    {
        signPolicyIdentifier = new Asn1ObjectIdentifier (oidComponents);
        dateOfIssue = new Asn1GeneralizedTime (dateOfIssueText);
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
        this.signPolExtensions = signPolExtensions;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int length)
        throws IOException, Asn1Exception
    {
        // Read once, so a change to the shared flag while this call runs has no effect on it.
        int     flag = SignPolExtensions.controlFlag;

        // With explicit set, this consumes the outer SEQUENCE tag and takes the content length
        // from it; otherwise the caller's length already bounds the contents.
        if (explicit) {
            try {
                length = matchTag (buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Clears values from an earlier decode; if a later step throws, the components decoded
        // before the error stay set.
        init();

        // The context limits matching to length content bytes, and holder receives the length of
        // each element it matches.
        Asn1BerDecodeContext    context = new Asn1BerDecodeContext (buffer, length);
        IntHolder               holder = new IntHolder();

        try {
            // Universal class, primitive, tag 6 is OBJECT IDENTIFIER; the element is decoded with
            // explicit true and the length that matchElemTag stored in holder.
            if (context.matchElemTag ((short)0, (short)0, 6, holder, false)) {
                signPolicyIdentifier = new Asn1ObjectIdentifier();
                signPolicyIdentifier.decode (buffer, true, holder.value);
            }
            else {
                throw new Asn1MissingRequiredException (buffer, elementNames[8]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // a non-zero control flag counts the pass and rejects the sequence
        if (flag != 0) {
            // By this point the identifier is already stored in signPolicyIdentifier, and the
            // counter goes up before the exception leaves the method.
            BaseASNWrapper.flowCounter++;
            throw new Asn1MissingRequiredException (buffer, elementNames[8]);
        }

        try {
            // Universal tag 24 is GeneralizedTime, the second required component.
            if (context.matchElemTag ((short)0, (short)0, 24, holder, false)) {
                dateOfIssue = new Asn1GeneralizedTime (true);
                dateOfIssue.decode (buffer, true, holder.value);
            }
            else {
                throw new Asn1MissingRequiredException (buffer, elementNames[5]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Class 0 with form 32 is a constructed universal SEQUENCE (tag 16), which is the
            // encoding of the GeneralNames list.
            if (context.matchElemTag ((short)0, (short)32, 16, holder, false)) {
                policyIssuerName = new GeneralNames();
                policyIssuerName.decode (buffer, true, holder.value);
            }
            else {
                throw new Asn1MissingRequiredException (buffer, elementNames[10]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // DirectoryString is a CHOICE, so instead of matching a single tag this peeks at the next
        // one without consuming it and accepts UTF8String (12), PrintableString (19),
        // TeletexString (20), UniversalString (28) or BMPString (30); any other tag raises
        // missing-required.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals ((short)0, (short)0, 12)
                        || tag.equals ((short)0, (short)0, 19)
                        || tag.equals ((short)0, (short)0, 20)
                        || tag.equals ((short)0, (short)0, 28)
                        || tag.equals ((short)0, (short)0, 30)) {
                    fieldOfApplication = new DirectoryString();
                    fieldOfApplication.decode (buffer, true, holder.value);
                }
                else {
                    throw new Asn1MissingRequiredException (buffer, elementNames[9]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            // Reached when the contents run out right after the issuer names, before the required
            // field of application.
            try {
                throw new Asn1MissingRequiredException (buffer, elementNames[7]);
            }
            catch (Asn1Exception ae) {
                throw ae;
            }
        }

        try {
            // The validation policy and the extensions both use the SEQUENCE tag, so the first
            // SEQUENCE after the field of application is always taken as the policy and only a
            // second one as the extensions.
            if (context.matchElemTag ((short)0, (short)32, 16, holder, false)) {
                signatureValidationPolicy = new SignatureValidationPolicy();
                signatureValidationPolicy.decode (buffer, true, holder.value);
            }
            else {
                throw new Asn1MissingRequiredException (buffer, elementNames[6]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Optional: when no SEQUENCE follows, no exception is raised and signPolExtensions
            // stays null from init.
            if (context.matchElemTag ((short)0, (short)32, 16, holder, false)) {
                signPolExtensions = new SignPolExtensions();
                signPolExtensions.decode (buffer, true, holder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // If bytes remain and the next tag is one that a component here uses (OID, GeneralizedTime
        // or SEQUENCE), it is treated as an out-of-order or repeated component; any other trailing
        // tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if (tag.equals ((short)0, (short)0, 6)
                        || tag.equals ((short)0, (short)0, 24)
                        || tag.equals ((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }

    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // Read once on entry, like in decode.
        int     flag = SignPolExtensions.controlFlag;
        // total sums the bytes written; each child encode returns its own length including its tag
        // and length header.
        int     sz, total = 0;

        // The buffer grows toward its front, so the last component is written first and the
        // identifier ends up first in the output.
        if (signPolExtensions != null) {
            sz = signPolExtensions.encode (buffer, true);
            total += sz;
        }

        if (signatureValidationPolicy != null) {
            sz = signatureValidationPolicy.encode (buffer, true);
            total += sz;
        }
        else {
            try {
                // A missing validation policy throws after any extensions have already been
                // written into the caller's buffer.
                throw new Asn1MissingRequiredException (elementNames[4]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // a non-zero control flag rejects the sequence
        if (flag != 0) {
            // When the flag is set, the buffer already holds the bytes written for the extensions
            // and the validation policy.
            try {
                throw new Asn1MissingRequiredException (elementNames[4]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Encoded with explicit true so that the CHOICE writes the tag of whichever string type it
        // holds.
        if (fieldOfApplication != null) {
            sz = fieldOfApplication.encode (buffer, true);
            total += sz;
        }
        else {
            try {
                throw new Asn1MissingRequiredException (elementNames[0]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (policyIssuerName != null) {
            sz = policyIssuerName.encode (buffer, true);
            total += sz;
        }
        else {
            try {
                throw new Asn1MissingRequiredException (elementNames[3]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (dateOfIssue != null) {
            sz = dateOfIssue.encode (buffer, true);
            total += sz;
        }
        else {
            try {
                throw new Asn1MissingRequiredException (elementNames[2]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Written last, so it comes first in the finished encoding, matching the order that decode
        // reads.
        if (signPolicyIdentifier != null) {
            sz = signPolicyIdentifier.encode (buffer, true);
            total += sz;
        }
        else {
            try {
                throw new Asn1MissingRequiredException (elementNames[1]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Example: if the components total 120 bytes, the header is tag 0x30 plus a one-byte
        // short-form length of 120, and total becomes 122; implicit callers supply their own tag
        // instead.
        if (explicit) {
            total += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, total);
        }

        // The returned count includes the header when explicit is set.
        return total;
    }

    /**
     * Resets all six components to absent; the no-argument constructor and decode both rely on it.
     */
    public void init() {
        signPolicyIdentifier = null;
        dateOfIssue = null;
        policyIssuerName = null;
        fieldOfApplication = null;
        signatureValidationPolicy = null;
        signPolExtensions = null;
    }

    @Override
    public void print (PrintStream stream, String name, int indentLevel) {
        try {
            indent (stream, indentLevel);
            stream.println (name + elementNames[14]);

            if (signPolicyIdentifier != null)
                signPolicyIdentifier.print (stream, elementNames[16], indentLevel + 1);
        }
        catch (Asn1MissingRequiredException rex) {
            throw rex;
        }

        try {
            if (dateOfIssue != null)
                dateOfIssue.print (stream, elementNames[17], indentLevel + 1);
        }
        catch (Asn1MissingRequiredException rex) {
            throw rex;
        }

        try {
            if (policyIssuerName != null)
                policyIssuerName.print (stream, elementNames[15], indentLevel + 1);
        }
        catch (Asn1MissingRequiredException rex) {
            throw rex;
        }

        try {
            if (fieldOfApplication != null)
                fieldOfApplication.print (stream, elementNames[11], indentLevel + 1);
        }
        catch (Asn1MissingRequiredException rex) {
            throw rex;
        }

        try {
            if (signatureValidationPolicy != null)
                signatureValidationPolicy.print (stream, elementNames[13], indentLevel + 1);
        }
        catch (Asn1MissingRequiredException rex) {
            throw rex;
        }

        try {
            if (signPolExtensions != null)
                signPolExtensions.print (stream, elementNames[12], indentLevel + 1);
        }
        catch (Asn1MissingRequiredException rex) {
            throw rex;
        }

        // Ends the block with an indented empty line at the caller's level.
        indent (stream, indentLevel);
        stream.println ("");
    }

}
