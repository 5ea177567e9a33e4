/*
 * Builds its own TLS SSLContext whose trust manager accepts a server chain only if the platform's
 * default trust manager accepts it and every certificate in it passes isTrustedCertificate. That
 * method compares the certificate's DNS subject alternative names with two fixed host names. Both
 * createSocket overloads are overridden to take their sockets from this context.
 */
package app.api;

import android.util.Log;

import com.loopj.android.http.MySSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustedSocketFactory extends MySSLSocketFactory {
    /**
     * The field is initialised after super(keyStore) returns, so it is ready when the constructor
     * body calls init.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");
    public TrustedSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        X509TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    // 使用默认的信任管理器进行校验
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // Init with a null KeyStore loads the platform default trust store. The first
                    // X509TrustManager it offers checks the chain and throws if the chain does not
                    // verify; if there is none, that step is skipped.
                    trustManagerFactory.init((KeyStore) null);
                    X509TrustManager trustManager = null;
                    for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                            trustManager = (X509TrustManager) tm;
                            break;
                        }
                    }
                    if (trustManager != null) {
                        trustManager.checkServerTrusted(chain, authType);
                    }

                    // 获取证书的身份信息并进行校验
                    for (X509Certificate cert : chain) {
                        // Every certificate in the chain, issuers included, must pass; a single
                        // failure rejects the connection.
                        if (!isTrustedCertificate(cert)) {
                            throw new CertificateException("Untrusted server certificate");
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including the CertificateException thrown above, is rethrown as
                    // a new CertificateException with the original as its cause.
                    throw new CertificateException(e);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

        };
        // No key managers and the default SecureRandom are used; only the trust manager above is
        // supplied.
        sslContext.init(null, new TrustManager[] {tm}, null);

    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Wraps an existing connected socket in TLS from this context.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    /**
     * 判断是否是可信的id
     */
    public boolean isTrustedCertificate(X509Certificate cert){
        Log.e("TAG", "isTrustedCertificate1: " );
        try {
            // Each entry is a list whose first element is an Integer name type and whose second is
            // the value. A null result means the certificate has no SAN extension, and such a
            // certificate is accepted.
            Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
            if (altNames == null) {
                Log.e("TAG", "isTrustedCertificate3: " );
                return true;
            }
            Log.e("TAG", "isTrustedCertificate2: " );
            for (List<?> altName : altNames) {
                Log.e("TAG", "isTrustedCertificate4: " );
                // Entries without both a type and a value are skipped.
                if (altName == null || altName.size() <= 1) {
                    continue;
                }
                Log.e("TAG", "isTrustedCertificate5: " );
                int nameType = (int) altName.get(0);
                Log.e("TAG", "isTrustedCertificate nameType: "+nameType );
                // 2 is the dNSName entry type
                switch (nameType) {
                    case 2:
                        String dns = (String) altName.get(1);
                        Log.e("TAG", "isTrustedCertificate: "+dns );
                        // Matching is case-insensitive and literal: the wildcard line matches only
                        // a certificate that lists the text "*.service-host.example" itself. A SAN
                        // of "api.service-host.example" equals neither string, so it falls
                        // through.
                        if (dns != null && dns.equalsIgnoreCase("service-host.example")) {
                            return true;
                        }
                        if (dns != null && dns.equalsIgnoreCase("*.service-host.example")) {
                            return true;
                        }
                        break;
                }
            }
        } catch (CertificateParsingException e) {
            e.printStackTrace();
        }
        // Reached when no dNSName matched or the SANs could not be parsed.
        return false;
    }
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
