/*
 * Adds a ConnectionState entry to the delegating wrapper and takes the entry's connection as the
 * wrapped one. Route lookup, opening, tunnelling, protocol layering and state calls are all
 * forwarded to that entry. Each of these first calls assertState to check that the wrapper is not
 * released and still holds an entry. close and shutdown shut the entry down when one is present,
 * and then close or shut down the wrapped connection. reset clears the entry along with the
 * wrapped connection.
 */
package connection;

import cz.msebera.android.httpclient.HttpConnection;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.params.HttpParams;

import java.io.IOException;

@Deprecated
@SuppressWarnings("deprecation")
public abstract class StatefulDelegatingConnection extends DelegatingConnection {
    /**
     * Set to null by reset, after which every method that calls assertState throws.
     */
    protected volatile ConnectionState state;

    protected StatefulDelegatingConnection(
            final cz.msebera.android.httpclient.conn.ClientConnectionManager manager,
            final ConnectionState state) {
        // Wraps the entry's connection as it is at construction time. Passing a null state throws
        // NullPointerException here.
        super(manager, state.connection);
        this.state = state;
    }

    @Override
    public void close() throws IOException {
        // close and shutdown do not call assertState. This matters because abortConnection calls
        // shutdown after it has already set released, and the call must still reach the entry and
        // the connection.
        final ConnectionState localState = getPoolEntry();
        if (localState != null) {
            localState.shutdownEntry();
        }
        final HttpConnection conn = this.getWrappedConnection();
        if (conn != null) {
            conn.close();
        }
    }

    @Override
    public void shutdown() throws IOException {
        final ConnectionState localState = this.getPoolEntry();
        if (localState != null) {
            localState.shutdownEntry();
        }
        final HttpConnection conn = this.getWrappedConnection();
        if (conn != null) {
            conn.shutdown();
        }
    }

    @Override
    public cz.msebera.android.httpclient.conn.routing.HttpRoute getRoute() {
        final ConnectionState localState = this.getPoolEntry();
        assertState(localState);
        // Returns null while the entry has no tracker.
        return localState.tracker == null ? null : localState.tracker.toRoute();
    }

    @Override
    public void layerProtocol(
            final cz.msebera.android.httpclient.protocol.HttpContext context,
            final HttpParams params) throws IOException {
        final ConnectionState localState = this.getPoolEntry();
        assertState(localState);
        localState.layerProtocol(context, params);
    }

    @Override
    public void open(
            final cz.msebera.android.httpclient.conn.routing.HttpRoute route,
            final cz.msebera.android.httpclient.protocol.HttpContext context,
            final HttpParams params) throws IOException {
        final ConnectionState localState = this.getPoolEntry();
        assertState(localState);
        localState.open(route, context, params);
    }

    @Override
    public void tunnelProxy(
            final HttpHost target, final boolean secure, final HttpParams params) throws IOException {
        final ConnectionState localState = this.getPoolEntry();
        assertState(localState);
        localState.tunnelProxy(target, secure, params);
    }

    @Override
    public void tunnelTarget(
            final boolean secure,
            final HttpParams params) throws IOException {
        final ConnectionState localState = this.getPoolEntry();
        assertState(localState);
        localState.tunnelTarget(secure, params);
    }

    @Override
    public void setState(Object state) {
        final ConnectionState localState = this.getPoolEntry();
        assertState(localState);
        localState.setState(state);
    }

    @Deprecated
    protected ConnectionState getPoolEntry() {
        return this.state;
    }

    /**
     * Throws ConnectionNotOpenException when this wrapper has been released or the given entry is
     * null.
     */
    protected void assertState(final ConnectionState localState) {
        if (isReleased() || localState == null) {
            throw new ConnectionNotOpenException();
        }
    }

    @Override
    protected synchronized void reset() {
        this.state = null;
        super.reset();
    }
}
