/*
 * Holds two package-visible byte flags, 0 and 1, for key deletability.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/*
 * access property
 */
public class PassportKeyProp {
	byte DELETABLE = (byte)0x0;
	byte UNDELETABLE = (byte)0x1;


}
