/*
 * Mutable holder of signing-request inputs, shared through public fields. Most strings start
 * empty, but ereceteSifre, fis_key, imzaliXml and imzaliBelge start null.
 */
package com.dalnorel.sisohis.imzalama;

import java.util.Vector;

public class EimzaParameter {

    public byte[] certBytes = null;
    /**
     * Starts as an empty Vector, so callers can append chain entries without a null check.
     */
    public Vector<byte[]> certChain = new Vector<byte[]>();
    public String ic_key = "";
    public String ebysimzakey = "";
    public String gerekce = "";
    public String islemTipi = "";
    byte[] imzaliXml;
    byte[] imzaliBelge = null;
    public String de_key = "";
    public String belgeSure = "";
    public String ek_key = "";
    public String ereceteSifre;
    public String it_key = "";
    public String imzaTuru = "";
    public String hataMesaji = "";
    public String raporID="";
    public String kimlikno="";
    public String bi_key="";
    public Integer fis_key;

}
