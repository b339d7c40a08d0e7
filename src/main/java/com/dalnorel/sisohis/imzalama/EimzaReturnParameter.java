/*
 * Public-field result record of a signing operation, carrying the document bytes, signer details,
 * page coordinates and configuration text. Many fields start empty or zero, but belge, policyXml,
 * it_key, imzalanacakXml, configXml, maliMuhurPolicyXml, the zamanDamgasi fields, zaman and
 * pdfConfigXml start null, so readers must check them.
 */
package com.dalnorel.sisohis.imzalama;

import java.util.Date;

public class EimzaReturnParameter {

    public String kod = "";
    public byte[] belge = null;
    public String location = "";
    public String email = "";
    public String signId = "";
    public Integer bi_key=0;
    public Integer imzaSayisi = 0;
    public Integer it_key;
    public String sonic_key = "";
    public String hataMesaj = "";
    public Double ustkoordinat = 0d;
    public Double solkoordinat = 0d;
    public String ebysid = "";
    public String ebysimzakey = "";
    public String ebysickey="";
    public String imzalanacakXml;
    public String lisanskey = "";
    public String eimzaturu = "";
    public Integer asimsuresi = 0;
    public String sertifikaBase64 = "";
    public String sertifikaDeposuBase64 = "";
    public String configXml;
    public String maliMuhurPolicyXml;
    public byte[] policyXml = null;
    public String zamanDamgasiKullanici;
    public String zamanDamgasiSifre;
    public String zamanDamgasiURL;
    public Date zaman;
    public String pdfConfigXml;

}
