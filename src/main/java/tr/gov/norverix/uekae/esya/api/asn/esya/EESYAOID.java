package tr.gov.norverix.uekae.esya.api.asn.esya;

// State shared by the ESYA parameter wrappers; zero is normal.
public class EESYAOID {

    public static int oidState;
}
