// Stand-in for Apache Cordova's CordovaWebViewEngine: only the members MainActivity uses.
package org.apache.cordova;

import android.view.View;

public interface CordovaWebViewEngine {
    View getView();

    void loadUrl(String url, boolean clearNavigationStack);
}
