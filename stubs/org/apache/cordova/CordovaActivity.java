// Stand-in for Apache Cordova's CordovaActivity (pre-AndroidX form, extending Activity): only the members MainActivity uses.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected String launchUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchUrl = readLaunchUrl();
    }

    /**
     * Unlike Cordova's own init, which also sets up the plugin manager and applies the preferences
     * and plugins read from config.xml, this only wraps a SystemWebViewEngine and shows its view.
     */
    protected void init() {
        final SystemWebViewEngine engine = new SystemWebViewEngine(this);
        appView = new CordovaWebView() {
            public CordovaWebViewEngine getEngine() {
                return engine;
            }
        };
        setContentView(engine.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.getEngine().loadUrl(url, true);
    }

    /** The start page: the content element of res/xml/config.xml, under the www assets unless absolute. */
    private String readLaunchUrl() {
        String src = "index.html";
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id != 0) {
            try {
                XmlResourceParser xml = getResources().getXml(id);
                for (int e = xml.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
                    if (e == XmlResourceParser.START_TAG && "content".equals(xml.getName())) {
                        src = xml.getAttributeValue(null, "src");
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return src.contains(":") ? src : "file:///android_asset/www/" + src;
    }
}
