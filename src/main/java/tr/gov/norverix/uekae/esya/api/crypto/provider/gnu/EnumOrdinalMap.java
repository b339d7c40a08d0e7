/*
 * Builds two lookup tables that turn the ordinal of each listed DigestAlg or Mod constant into a
 * fixed small integer, counting from 1 in listing order. Each store sits in its own try, so a
 * constant missing at run time (NoSuchFieldError) skips only that one entry and leaves its slot at
 * 0.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Mod;

class EnumOrdinalMap {

    /**
     * Sized to the number of DigestAlg constants, so every ordinal is a valid index. Slots not set
     * below keep 0, for example a constant not listed here. SHA256 maps to 3.
     */
    static final int[] digestAlgOrdinals = new int[DigestAlg.values().length];

    static {
        try {
            digestAlgOrdinals[DigestAlg.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {

        }
        try {
            digestAlgOrdinals[DigestAlg.SHA224.ordinal()] = 2;
        } catch (NoSuchFieldError e) {

        }
        try {
            digestAlgOrdinals[DigestAlg.SHA256.ordinal()] = 3;
        } catch (NoSuchFieldError e) {

        }
        try {
            digestAlgOrdinals[DigestAlg.SHA384.ordinal()] = 4;
        } catch (NoSuchFieldError e) {

        }
        try {
            digestAlgOrdinals[DigestAlg.SHA512.ordinal()] = 5;
        } catch (NoSuchFieldError e) {

        }
        try {
            digestAlgOrdinals[DigestAlg.MD5.ordinal()] = 6;
        } catch (NoSuchFieldError e) {

        }
        try {
            digestAlgOrdinals[DigestAlg.RIPEMD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {

        }
    }
    
	/**
	 * Same scheme for Mod: CBC gives 1 and OFB gives 4, and any other constant gives 0.
	 */
	static final int[] modOrdinals = new int[Mod.values().length];

    static {
        try {
            modOrdinals[Mod.CBC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {

        }
        try {
            modOrdinals[Mod.CFB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {

        }

        try {
        	modOrdinals[Mod.ECB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {

        }

        try {
            modOrdinals[Mod.OFB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {

        }
    }
}
