/*
 * The common type of all algorithm descriptors, exposing only a name.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public interface Algorithm
{
    String getName();
}
