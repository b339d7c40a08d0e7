/*
 * Checked exception for the signature layer. It carries a public static flag that starts false and
 * is shared across the whole process.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class SignatureException extends ESYAException {

    public static boolean flagState = false;
}
