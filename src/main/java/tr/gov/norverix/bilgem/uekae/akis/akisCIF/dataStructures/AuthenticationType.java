package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Constants carry no codes; each constant's comment gives its meaning.
 */
public enum AuthenticationType {
    /** SM for role based authentication */
    ROLE_AUTH_SM,
    /** SM only for asymmetric device authentication */
    ASYM_DEVICE_AUTH_SM,
    /** CDS only for asymmetric device authentication */
    ASYM_DEVICE_AUTH_CDS,
    /** CDS + SM for asymmetric device authentication */
    ASYM_DEVICE_AUTH_SM_CDS;
}
