/*
 * Holds three package-visible byte constants, 1 to 3, for passport key IDs.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class PassportKeyId {
	 byte ACTIVE_AUTH = 0x01;
     byte BAC_ENC = 0x02;
     byte BAC_MAC = 0x03;


}
