package tr.gov.norverix.uekae.esya.api.common.util;

public class OIDUtil
{
    /**
     * Parses a dotted object identifier such as "1.2.840.10045.3.1.7" into its arcs.
     */
    public static int[] parse(String dotted)
    {
        String[] parts = dotted.trim().split("\\.");
        int[] oid = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            oid[i] = Integer.parseInt(parts[i].trim());
        return oid;
    }
}
