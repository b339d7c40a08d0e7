/*
 * Rewrites an LDAP distinguished name into one spelling in a single scan. The scan cuts the name
 * into attribute-value pieces at separators that are neither escaped nor inside quotes, and
 * appendAva trims each piece and upper-cases its type.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.Locale;

public class LDAPDNUtil
{
    /**
     * Brings a distinguished name to one spelling: RDNs split at unescaped ',' or ';', spaces around
     * separators dropped, attribute types upper-cased, RDNs joined with ',' as in RFC 4514.
     */
    public static String normalize(String dn)
    {
        if (dn == null)
            return null;
        StringBuilder out = new StringBuilder();
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < dn.length(); i++) {
            char c = dn.charAt(i);
            // A backslash copies itself and the next character, so an escaped ',' or '"' neither
            // splits the name nor toggles quoting; a trailing lone backslash falls to the else
            // branch.
            if (c == '\\' && i + 1 < dn.length()) {
                part.append(c).append(dn.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
                part.append(c);
            } else if (!quoted && (c == ',' || c == ';' || c == '+')) {
                appendAva(out, part.toString());
                out.append(c == '+' ? '+' : ',');
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        // The last piece has no separator after it, so it is flushed here; an empty dn gives an
        // empty string.
        appendAva(out, part.toString());
        return out.toString();
    }

    private static void appendAva(StringBuilder out, String ava)
    {
        // Only the first '=' splits, so an '=' inside a value stays; a piece without '=' is only
        // trimmed.
        int eq = ava.indexOf('=');
        if (eq < 0) {
            out.append(ava.trim());
            return;
        }
        out.append(ava.substring(0, eq).trim().toUpperCase(Locale.ENGLISH)).append('=').append(ava.substring(eq + 1).trim());
    }
}
