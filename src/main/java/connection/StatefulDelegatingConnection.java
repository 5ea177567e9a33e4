package connection;

import cz.msebera.android.httpclient.j_2;
import cz.msebera.android.httpclient.n_2;
import cz.msebera.android.httpclient.params.e_2;

import java.io.IOException;

@Deprecated
@SuppressWarnings("deprecation")
public abstract class StatefulDelegatingConnection extends DelegatingConnection {
    /**
     * Volatile and read into a local once per method, so each check and its use see the same
     * state.
     */
    protected volatile ConnectionState state;

    protected StatefulDelegatingConnection(
            final clientconn.ConnectionManager manager,
            final ConnectionState state) {
        // state must not be null: its connection is read here.
        super(manager, state.connection);
        this.state = state;
    }

    @Override
    public void close() throws IOException {
        // Shuts down the state's entry before closing the wrapped connection. With both cleared by
        // reset this does nothing, and release is not checked.
        final ConnectionState localState = getState();
        if (localState != null) {
            localState.shutdownEntry();
        }
        final j_2 conn = this.getWrappedConnection();
        if (conn != null) {
            conn.close();
        }
    }

    @Override
    public void shutdown() throws IOException {
        final ConnectionState localState = this.getState();
        if (localState != null) {
            localState.shutdownEntry();
        }
        final j_2 conn = this.getWrappedConnection();
        if (conn != null) {
            conn.shutdown();
        }
    }

    @Override
    public routing.HttpRoute getRoute() {
        final ConnectionState localState = this.getState();
        assertState(localState);
        // Null while the state has no tracker.
        return localState.tracker == null ? null : localState.tracker.toRoute();
    }

    @Override
    public void layerProtocol(
            final protocol.HttpContext context,
            final e_2 params) throws IOException {
        final ConnectionState localState = this.getState();
        assertState(localState);
        localState.layerProtocol(context, params);
    }

    @Override
    public void open(
            final routing.HttpRoute route,
            final protocol.HttpContext context,
            final e_2 params) throws IOException {
        final ConnectionState localState = this.getState();
        assertState(localState);
        localState.open(route, context, params);
    }

    @Override
    public void tunnelProxy(
            final n_2 target, final boolean secure, final e_2 params) throws IOException {
        final ConnectionState localState = this.getState();
        assertState(localState);
        localState.tunnelProxy(target, secure, params);
    }

    @Override
    public void tunnelTarget(
            final boolean secure,
            final e_2 params) throws IOException {
        final ConnectionState localState = this.getState();
        assertState(localState);
        localState.tunnelTarget(secure, params);
    }

    @Override
    public void setState(Object state) {
        final ConnectionState localState = this.getState();
        assertState(localState);
        localState.setState(state);
    }

    @Deprecated
    protected ConnectionState getState() {
        return this.state;
    }

    protected void assertState(final ConnectionState localState) {
        // Same rule as assertValid, applied to the state instead of the wrapped connection.
        if (isReleased() || localState == null) {
            throw new ConnectionNotOpenException();
        }
    }

    @Override
    protected synchronized void reset() {
        // Clears the state before the base class clears the wrapped connection.
        this.state = null;
        super.reset();
    }
}
