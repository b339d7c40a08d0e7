/*
 * Page scripts call the @JavascriptInterface methods to open native screens: a PDF viewer,
 * login-then-sign flows, and XML signing. Each method copies its arguments into Intent extras and
 * starts the target activity through the MainActivity held in mGap. Signing results come back
 * through three static fields. Only getImzalananRecete reads them, once, and then empties them, so
 * the page has to poll it after starting a signing flow.
 */
package com.dalnorel.sisohis;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalnorel.sisohis.imzalama.ImzaESYA;
import com.dalnorel.sisohis.imzalama.ImzaPdfESYA;
import com.dalnorel.sisohis.imzalama.ImzaReceteXml;
import com.dalnorel.sisohis.pdf.DownloadOPenPdf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although this class extends Activity, it is built directly with new, so every Intent uses mGap
 * as its context and mGap does the launching.
 */
public class MyJavaScriptInterface extends Activity {
    public final static int REQUEST_CODE_C = 2;

    private MainActivity mGap;
    private WebView mAppView;
    private static final int IMZA = 9999;
    /**
     * Static, so any class can set these fields without holding this instance. An empty
     * imzalananXml means no signed result is waiting.
     */
    public static String imzalananXml="";
    public static String imzaS = "";
    public static String kimlikNO = "";
    public void signertubitak(String xml){
    }
    public MyJavaScriptInterface(MainActivity gap, WebView appView) {
        mAppView = appView;

        this.mGap = gap;
    }


    /**
     * Launched for result with REQUEST_CODE_C, so any result is delivered to MainActivity.
     */
    @JavascriptInterface
    public void showPdf(String pdfurl) {
        Intent intent = new Intent(this.mGap,DownloadOPenPdf.class);
        intent.putExtra("pdfURL",pdfurl);
        mGap.startActivityForResult(intent,REQUEST_CODE_C);
    }

    /**
     * Only pwd, username, receteFisKey, server and retzorpartmp are put into the Intent.
     */
    @JavascriptInterface
    public void imzalogin(String pwd,String username, String receteFisKey, String server,
                        String retzorpartmp, String reseteliacA, String rebsoyismi_tmp) {
        Intent intent = new Intent(mGap, ImzaESYA.class);
        intent.putExtra("pwd",pwd);
        intent.putExtra("username", username);
        intent.putExtra("receteFisKey",receteFisKey);
        intent.putExtra("server",server);
        intent.putExtra("retzorpartmp",retzorpartmp);
        mGap.startActivity(intent);

    }



    @JavascriptInterface
    public void imzaEsya(String imzalanacakXml) {
        Intent intent = new Intent(mGap, ImzaReceteXml.class);
        intent.putExtra("imzalanacakXml", imzalanacakXml);
        mGap.startActivity(intent);
    }
    /**
     * Same as the one-argument form, plus the chosen signer passed as the extra secilenImzalayan.
     */
    @JavascriptInterface
    public void imzaEsya(String imzalanacakXml,String secilenImzalayan) {
        Intent intent = new Intent(mGap, ImzaReceteXml.class);
        intent.putExtra("imzalanacakXml", imzalanacakXml);
        intent.putExtra("secilenImzalayan", secilenImzalayan);
        mGap.startActivity(intent);
    }

    /**
     * Builds JSON with the keys imzalananXml, imzaS and kimlikNO, then clears all three fields, so
     * a second call returns "". The fields are cleared only after every put succeeds, so a
     * JSONException leaves the result pending and returns "".
     */
    @JavascriptInterface
    public String getImzalananRecete( ) {
        if(!imzalananXml.equals("")){

            JSONObject mjs = new JSONObject();
            try {
                mjs.put("imzalananXml",imzalananXml);
                mjs.put("imzaS",imzaS);
                mjs.put("kimlikNO",kimlikNO);
                imzalananXml="";imzaS="";kimlikNO="";
                return mjs.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";

    }
    /**
     * Uses the same "pdfURL" extra key as showPdf, along with raporId and the login fields.
     */
    @JavascriptInterface
    public void imzaloginPdf(String pwd,String username, String server, String pdfUrl,String raporId) {
        Intent intent = new Intent(mGap, ImzaPdfESYA.class);
        intent.putExtra("pwd",pwd);
        intent.putExtra("username", username);
        intent.putExtra("pdfURL",pdfUrl);
        intent.putExtra("raporId",raporId);
        intent.putExtra("server",server);
        mGap.startActivity(intent);

    }
}
