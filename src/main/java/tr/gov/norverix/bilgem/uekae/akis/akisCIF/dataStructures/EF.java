package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * An elementary file entry of a DF.
 */
public class EF extends DF_EF {
}
