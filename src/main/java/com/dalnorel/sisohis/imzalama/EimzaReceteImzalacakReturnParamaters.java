/*
 * Public-field record of settings and content returned for a prescription signing step. Every
 * field starts non-null, with strings empty and asimsuresi at zero.
 */
package com.dalnorel.sisohis.imzalama;

public class EimzaReceteImzalacakReturnParamaters {
    public String lisansxml = "";
    public String lisanskey = "";
    public String policyxml = "";
    /**
     * This is the only numeric field here; imzaSayisi is held as a string.
     */
    public int asimsuresi = 0;
    public String sertifikakontrolsuresi = "";
    public String sertifikadeposu = "";
    public String xmlsignatureconfig = "";
    public String imzalanacakicerik = "";
    public String pdfsignatureconfig = "";
    public String malimuhurpolicyxml = "";
    public String erecetesilxml = "";
    public String de_key = "";
    public String ic_key = "";
    public String ebysimzakey = "";
    public String eimzaislemtur ="";
    public String imzaSayisi = "";
    public String mesajKodu ="";
    public String receteNo = "";
    public String takipNo = "";

}
