package connection;

import cz.msebera.android.httpclient.j_2;
import cz.msebera.android.httpclient.l_2;
import cz.msebera.android.httpclient.m_2;
import cz.msebera.android.httpclient.q_2;
import cz.msebera.android.httpclient.s_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

@Deprecated
public abstract class DelegatingConnection implements clientconn.HttpClientConnection, protocol.HttpContext {
    private final clientconn.ConnectionManager manager;
    /**
     * Volatile so unlocked readers see reset() and release promptly. Methods copy it to a local
     * once, so a check and its use see the same object.
     */
    private volatile clientconn.ManagedConnection connection;
    private volatile boolean reusable;
    /**
     * Set once by release or abort and never cleared here, not even by reset().
     */
    private volatile boolean released;
    /**
     * Milliseconds handed to the manager on release. Long.MAX_VALUE until set, and -1 when set to
     * zero or less.
     */
    private volatile long validDuration;

    protected DelegatingConnection(clientconn.ConnectionManager manager, clientconn.ManagedConnection connection) {
        super();
        this.manager = manager;
        this.connection = connection;
        // Starts non-reusable until markReusable is called.
        this.reusable = false;
        this.released = false;
        this.validDuration = Long.MAX_VALUE;
    }

    protected clientconn.ConnectionManager getManager() {
        return manager;
    }

    protected clientconn.ManagedConnection getWrappedConnection() {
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
    public void markNonReusable() {
        this.reusable = false;
    }

    @Override
    public void setIdleDuration(long duration, TimeUnit unit) {
        if (duration > 0) {
            // For example, 30 seconds becomes 30000.
            this.validDuration = unit.toMillis(duration);
        } else {
            this.validDuration = -1;
        }
    }

    @Override
    public synchronized void releaseConnection() {
        if (released) {
            return;
        }
        // Flagged before calling the manager, so a repeat or re-entrant call returns early and the
        // manager is told once.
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
        // Marked non-reusable and shut down first. A shutdown IOException is swallowed so the
        // manager is still notified.
        markNonReusable();
        try {
            shutdown();
        } catch (IOException ignore) {
        }
        manager.releaseConnection(this,
                this.validDuration, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setAttribute(String id, Object obj) {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        // Attributes are dropped when the wrapped connection is not an HttpContext; getAttribute
        // then returns null.
        if (conn instanceof protocol.HttpContext) {
            ((protocol.HttpContext) conn).setAttribute(id, obj);
        }
    }

    @Override
    public Object getAttribute(String id) {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        if (conn instanceof protocol.HttpContext) {
            return ((protocol.HttpContext) conn).getAttribute(id);
        }
        return null;
    }

    @Override
    public boolean n() {
        j_2 conn = getWrappedConnection();
        return conn != null && conn.n();
    }

    @Override
    public boolean o0() {
        if (isReleased()) {
            return true;
        }
        j_2 conn = getWrappedConnection();
        return conn == null || conn.o0();
    }

    @Override
    public void flush() throws IOException {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        conn.flush();
    }

    @Override
    public boolean isResponseAvailable(int timeout) throws IOException {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.isResponseAvailable(timeout);
    }

    @Override
    public void setSocketTimeout(int timeout) {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        conn.setSocketTimeout(timeout);
    }

    @Override
    public InetAddress getRemoteAddress() {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.getRemoteAddress();
    }

    @Override
    public int getRemotePort() {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.getRemotePort();
    }

    @Override
    public SSLSession getSSLSession() {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        // No session unless n() is true and the socket is an SSLSocket.
        if (!n()) {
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
    public void sendRequestHeader(l_2 request) throws m_2, IOException {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        // Any traffic in either direction makes the connection non-reusable until markReusable is
        // called again.
        markNonReusable();
        conn.sendRequestHeader(request);
    }

    @Override
    public s_2 receiveResponseHeader() throws m_2, IOException {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        markNonReusable();
        return conn.receiveResponseHeader();
    }

    @Override
    public void receiveResponseEntity(s_2 response) throws m_2, IOException {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        markNonReusable();
        conn.receiveResponseEntity(response);
    }

    @Override
    public void sendRequestEntity(q_2 request) throws m_2, IOException {
        clientconn.ManagedConnection conn = getWrappedConnection();
        assertValid(conn);
        markNonReusable();
        conn.sendRequestEntity(request);
    }

    protected final void assertValid(
            final clientconn.ManagedConnection wrappedConn) throws ConnectionNotOpenException {
        // Fails after release, or after reset() has cleared the wrapped connection.
        if (isReleased() || wrappedConn == null) {
            throw new ConnectionNotOpenException();
        }
    }

    protected synchronized void reset() {
        // Leaves released and reusable as they are.
        connection = null;
        validDuration = Long.MAX_VALUE;
    }
}
