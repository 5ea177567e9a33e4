/*
 * Supplies the upload connection with a trust manager and a hostname verifier that pass every
 * decision to the platform's defaults. The constructor builds a default TrustManagerFactory once
 * and keeps its first X509 trust manager. The three trust methods then forward to that manager
 * unchanged, and verify asks the current default HttpsURLConnection verifier on every call.
 */
package app.renrinia;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager and hostname verifier of the upload connection; both check as the platform does.
 */
public class UserSession implements X509TrustManager, HostnameVerifier {

    /**
     * Delegate for every trust decision; it is set once in the constructor and never replaced.
     */
    private final X509TrustManager platform;

    public UserSession() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store, so chains
            // are checked against the system's trusted roots.
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager the factory returns and stops there; any later ones
            // are ignored.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (Exception e) {
            // Any lookup or init error is rethrown unchecked, so no UserSession is ever created
            // when this step fails.
            throw new IllegalStateException(e);
        }
        this.platform = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The default verifier is looked up on each call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier also takes effect here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
