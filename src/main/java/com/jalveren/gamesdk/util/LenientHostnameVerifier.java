/*
 * Hostname check that returns whatever the HttpsURLConnection default verifier decides for this
 * host and session.
 */
package com.jalveren.gamesdk.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class LenientHostnameVerifier implements HostnameVerifier {
  @Override public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
