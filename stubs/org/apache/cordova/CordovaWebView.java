// Stand-in for Apache Cordova's CordovaWebView: only the members MainActivity uses.
package org.apache.cordova;

public interface CordovaWebView {
    CordovaWebViewEngine getEngine();
}
