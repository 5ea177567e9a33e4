/*
 * Makes TLS sockets whose server check runs in two stages. First, the platform's default X509
 * trust manager validates the chain against the system trust store. Then the leaf certificate must
 * carry a DNS subject alternative name equal to service.example or *.service.example. Every
 * socket-creating overload delegates to one SSLContext, initialised in the constructor with this
 * two-stage trust manager, so every socket from this factory applies the same rule.
 */
package app.net.ssl;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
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
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustedHostSocketFactory extends SSLSocketFactory {
    /**
     * This field is initialised before the constructor body runs, which is why the constructor
     * declares NoSuchAlgorithmException.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustedHostSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super();

        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            // Any exception from either stage is wrapped in a new CertificateException, which
            // aborts the handshake. This includes the untrusted-name exception thrown a few lines
            // below, which is caught by the same catch and so reaches callers as the cause.
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                try {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory load the platform's default system trust
                    // store.
                    tmf.init((KeyStore) null);
                    X509TrustManager x509TrustManager = null;
                    for (TrustManager trustManager : tmf.getTrustManagers()) {
                        if (trustManager instanceof X509TrustManager) {
                            x509TrustManager = (X509TrustManager)trustManager;
                            break;
                        }
                    }

                    // When no X509 trust manager is returned, chain validation is skipped and only
                    // the name check below decides.
                    if (x509TrustManager != null){
                        x509TrustManager.checkServerTrusted(chain, authType);
                    }

                    // Only chain[0], the server's own certificate, is name-checked. An empty chain
                    // throws an index exception here, which the catch turns into a
                    // CertificateException.
                    if (!isTrustedCertificate(chain[0]))
                        throw new CertificateException("Untrusted server certificate");
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default randomness source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Returns true as soon as any DNS-type entry equals one of the two names, ignoring case. The
     * comparison is literal, not wildcard matching. A certificate listing only api.service.example
     * fails, and *.service.example is accepted only if that exact string appears. A missing
     * extension or a parsing error returns false.
     */
    public boolean isTrustedCertificate(X509Certificate cert){
        Log.e("TAG","isTrustedCertificate1: ");
        try {
            Collection<List<?>> altNames =  cert.getSubjectAlternativeNames();
            if (altNames == null) {
                Log.e("TAG","isTrustedCertificate3: ");
                return false;
            }else{
                Log.e("TAG","isTrustedCertificate2: ");

            }
            Iterator<List<?>> it = altNames.iterator();
            while(it.hasNext()){
                Log.e("TAG","isTrustedCertificate4: ");
                List<?> altName = (List<?>)it.next();
                // Each entry is a [type, value] list. Entries with fewer than two elements are
                // skipped, so get(1) below cannot go out of range.
                if ((altName == null) || (altName.size() <= 1)) continue;
                Log.e("TAG","isTrustedCertificate5: ");
                int nameType = (Integer)altName.get(0);
                Log.e("TAG","isTrustedCertificate nameType: " + nameType);
                // check dns name
                if (nameType == 2){
                    String nameValue = (String)altName.get(1);
                    Log.e("TAG","isTrustedCertificate: " + nameValue);
                    if ((nameValue != null)
                            && (nameValue.equalsIgnoreCase("service.example"))) {
                        return true;
                    }

                    if ((nameValue != null)
                            && (nameValue.equalsIgnoreCase("*.service.example"))) {
                        return true;
                    }
                }
            }
        } catch (CertificateParsingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Layers TLS over an already connected socket, for example one opened through a proxy. The
     * last argument is the autoClose flag, so when it is true, closing the TLS socket also closes
     * the wrapped one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean freeze) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket,host,port,freeze);
    }

    /**
     * Each overload fetches the context's socket factory at call time and delegates to it, so
     * every socket carries the trust manager installed in the constructor.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host,port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {

        return sslContext.getSocketFactory().createSocket(host,port,localHost,localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(host,port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(address,port,localAddress,localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

}
