/*
 * Wraps an OperatedClientConnection so a ClientConnectionManager can hand it out as a
 * ManagedClientConnection and later take it back. Most I/O and query methods fetch the wrapped
 * connection, pass it to assertValid to confirm it is present and not released, and then forward
 * the call. Sending or receiving any message part clears the reusable flag, so markReusable must
 * be called after an exchange for isReusable to report true. releaseConnection and abortConnection
 * hand the wrapper back to the manager at most once between them, together with the duration set
 * through setIdleDuration. abortConnection shuts the connection down first.
 */
package connection;

import cz.msebera.android.httpclient.HttpConnection;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

@Deprecated
public abstract class DelegatingConnection implements cz.msebera.android.httpclient.conn.ManagedClientConnection, cz.msebera.android.httpclient.protocol.HttpContext {
    private final cz.msebera.android.httpclient.conn.ClientConnectionManager manager;
    /**
     * Set to null by reset. After that, every method that calls assertValid throws.
     */
    private volatile cz.msebera.android.httpclient.conn.OperatedClientConnection connection;
    /**
     * Cleared by each send or receive call and by abortConnection; set only by markReusable.
     */
    private volatile boolean reusable;
    /**
     * Set by releaseConnection or abortConnection and never cleared in this class; once it is set,
     * assertValid always throws.
     */
    private volatile boolean released;
    /**
     * Milliseconds passed to the manager on release. The default is Long.MAX_VALUE, and -1 is
     * stored when the idle duration given is not positive.
     */
    private volatile long validDuration;

    protected DelegatingConnection(cz.msebera.android.httpclient.conn.ClientConnectionManager manager, cz.msebera.android.httpclient.conn.OperatedClientConnection connection) {
        super();
        this.manager = manager;
        this.connection = connection;
        this.reusable = false;
        this.released = false;
        this.validDuration = Long.MAX_VALUE;
    }

    protected cz.msebera.android.httpclient.conn.ClientConnectionManager getManager() {
        return manager;
    }

    protected cz.msebera.android.httpclient.conn.OperatedClientConnection getWrappedConnection() {
        return connection;
    }

    protected boolean isReleased() {
        return released;
    }

    public boolean isReusable() {
        return reusable;
    }


    @Override
    public void markReusable() {
        this.reusable = true;
    }

    @Override
    public void unmarkReusable() {
        this.reusable = false;
    }

    @Override
    public void setIdleDuration(long duration, TimeUnit unit) {
        // Example: setIdleDuration(30, SECONDS) stores 30000. A duration of 0 or less stores -1,
        // whatever the unit.
        if (duration > 0) {
            this.validDuration = unit.toMillis(duration);
        } else {
            this.validDuration = -1;
        }
    }

    @Override
    public synchronized void releaseConnection() {
        // Because of this check, a second release, or an abort after a release, does nothing, so
        // the manager receives this wrapper only once.
        if (released) {
            return;
        }
        this.released = true;
        manager.releaseConnection(this,
                this.validDuration, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void abortConnection() {
        if (released) {
            return;
        }
        this.released = true;
        // Clears the flag so isReusable reports false by the time the manager receives the
        // wrapper.
        unmarkReusable();
        try {
            // An IOException from shutdown is ignored so the wrapper is still released to the
            // manager.
            shutdown();
        } catch (IOException ignore) {
        }
        manager.releaseConnection(this,
                this.validDuration, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setAttribute(String id, Object obj) {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        // Attributes are stored only when the wrapped connection is itself an HttpContext.
        // Otherwise setAttribute does nothing and getAttribute returns null.
        if (conn instanceof cz.msebera.android.httpclient.protocol.HttpContext) {
            ((cz.msebera.android.httpclient.protocol.HttpContext) conn).setAttribute(id, obj);
        }
    }

    @Override
    public Object getAttribute(String id) {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        if (conn instanceof cz.msebera.android.httpclient.protocol.HttpContext) {
            return ((cz.msebera.android.httpclient.protocol.HttpContext) conn).getAttribute(id);
        }
        return null;
    }

    @Override
    public boolean isOpen() {
        // Unlike most methods, this does not throw after release. It only reports whether a
        // wrapped connection exists and is open.
        HttpConnection conn = getWrappedConnection();
        return conn != null && conn.isOpen();
    }

    @Override
    public boolean isStale() {
        // A released wrapper is always reported as stale, and so is one with no wrapped
        // connection.
        if (isReleased()) {
            return true;
        }
        HttpConnection conn = getWrappedConnection();
        return conn == null || conn.isStale();
    }

    @Override
    public void flush() throws IOException {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        conn.flush();
    }

    @Override
    public boolean isResponseAvailable(int timeout) throws IOException {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.isResponseAvailable(timeout);
    }

    @Override
    public void setSocketTimeout(int timeout) {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        conn.setSocketTimeout(timeout);
    }

    @Override
    public InetAddress getRemoteAddress() {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.getRemoteAddress();
    }

    @Override
    public int getRemotePort() {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.getRemotePort();
    }

    @Override
    public SSLSession getSSLSession() {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        // No session unless isOpen() is true and the socket is an SSLSocket.
        if (!isOpen()) {
            return null;
        }
        Socket socket = conn.getSocket();
        if (socket instanceof SSLSocket) {
            return((SSLSocket) socket).getSession();
        } else {
            return null;
        }
    }

    @Override
    public void sendRequestHeader(HttpRequest request) throws HttpException, IOException {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        // Starting any exchange marks the connection as not reusable until markReusable is called
        // again; the same holds for each send and receive method below.
        unmarkReusable();
        conn.sendRequestHeader(request);
    }

    @Override
    public HttpResponse receiveResponseHeader() throws HttpException, IOException {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        unmarkReusable();
        return conn.receiveResponseHeader();
    }

    @Override
    public void receiveResponseEntity(HttpResponse response) throws HttpException, IOException {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        unmarkReusable();
        conn.receiveResponseEntity(response);
    }

    @Override
    public void sendRequestEntity(HttpEntityEnclosingRequest request) throws HttpException, IOException {
        cz.msebera.android.httpclient.conn.OperatedClientConnection conn = getWrappedConnection();
        assertValid(conn);
        unmarkReusable();
        conn.sendRequestEntity(request);
    }

    /**
     * Throws ConnectionNotOpenException when this wrapper has been released or the given
     * connection is null. Callers pass the value they fetched once, so the check and the later use
     * see the same reference.
     */
    protected final void assertValid(
            final cz.msebera.android.httpclient.conn.OperatedClientConnection wrappedConn) throws ConnectionNotOpenException {
        if (isReleased() || wrappedConn == null) {
            throw new ConnectionNotOpenException();
        }
    }

    /**
     * Clears only the connection and the duration; the released and reusable flags keep their
     * values.
     */
    protected synchronized void reset() {
        connection = null;
        validDuration = Long.MAX_VALUE;
    }
}
