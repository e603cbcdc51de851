/*
 * X509 trust manager that looks up the platform default manager afresh on every call. That lookup
 * uses TrustManagerFactory initialised with a null keystore. A failed lookup surfaces as
 * CertificateException from the check methods and as an empty array from getAcceptedIssuers.
 */
package com.jalveren.gamesdk.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Same behavior as SystemCertManager: all checks delegate to the system default X509 trust
 * manager.
 */
final class LenientCertManager implements X509TrustManager {
    @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Returns normally when the chain is accepted and throws CertificateException when it is
        // not.
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override public X509Certificate[] getAcceptedIssuers() {
        try {
            // getAcceptedIssuers cannot throw checked exceptions, so a failed lookup becomes an
            // empty issuer list.
            return systemTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    // Platform default trust manager backed by the system CA store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is used, and any other kinds are
            // skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or keystore errors are wrapped so callers only deal with
            // CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
