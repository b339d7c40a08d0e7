package tr.gov.norverix.uekae.esya.api.asn.profile;

// Turkish electronic signature profiles. Their signature policy identifiers and policy-document digests
// are not part of this code base, so no policy is recognised as a profile.
public enum TurkishESigProfile {
    P3_1, P4_1;

    public static TurkishESigProfile getSignatureProfile(int[] policyOid) {
        return null;
    }

    public byte[] getDigestofProfile(int[] digestOid) {
        throw new IllegalStateException("policy digest of " + this + " unknown");
    }
}
