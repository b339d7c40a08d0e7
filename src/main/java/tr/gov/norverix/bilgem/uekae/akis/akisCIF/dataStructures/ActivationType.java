/*
 * Names the two activation types, TCKK and GEM, with no attached values.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum ActivationType {
    TCKK,
    GEM;
}
