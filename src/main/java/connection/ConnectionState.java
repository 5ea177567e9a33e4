/*
 * Follows one client connection through the stages of its route. open connects to the proxy or the
 * target, tunnelTarget and tunnelProxy then extend the route through the proxy chain, and
 * layerProtocol puts a protocol layer over the tunnel. Each step checks the RouteTracker for the
 * stage already reached and records the new one in it. The tracker is shared state: shutdownEntry
 * can null it from another thread, and open then reports an abort.
 */
package connection;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.conn.ClientConnectionOperator;
import cz.msebera.android.httpclient.conn.OperatedClientConnection;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;
import cz.msebera.android.httpclient.conn.routing.RouteTracker;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * A pooled connection with the route it has been opened along so far.
 */
@Deprecated
public class ConnectionState {
    protected final ClientConnectionOperator operator;
    protected final OperatedClientConnection connection;
    /**
     * route is the planned route given at construction; state is opaque caller data; tracker is
     * null before open and after shutdownEntry.
     */
    protected volatile HttpRoute route;
    protected volatile Object state;
    protected volatile RouteTracker tracker;

    public ConnectionState(ClientConnectionOperator operator, HttpRoute route) {
        this.operator = operator;
        // One connection object is created per state and reused by every later open.
        this.connection = operator.createConnection();
        this.route = route;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public void open(HttpRoute route, HttpContext context, HttpParams params) throws IOException {
        // Only a tracker that is still connected blocks reopening, so open may run again after a
        // failed attempt.
        if (tracker != null && tracker.isConnected()) {
            throw new IllegalStateException("Connection already open");
        }
        // The tracker is set before the blocking connect so that shutdownEntry, running meanwhile,
        // can null it.
        tracker = new RouteTracker(route);
        HttpHost proxy = route.getProxyHost();
        operator.openConnection(connection, proxy != null ? proxy : route.getTargetHost(),
                route.getLocalAddress(), context, params);
        // The tracker is read once into a local variable. A null here means shutdownEntry ran
        // during the connect, and that abort surfaces as InterruptedIOException.
        RouteTracker current = tracker;
        if (current == null) {
            throw new InterruptedIOException("Request aborted");
        }
        // Records the first hop, direct to the target or to the proxy, together with the security
        // the connection ended up with.
        if (proxy == null) {
            current.connectTarget(connection.isSecure());
        } else {
            current.connectProxy(proxy, connection.isSecure());
        }
    }

    public void tunnelTarget(boolean secure, HttpParams params) throws IOException {
        assertConnected();
        // The target can be tunnelled to only once. The connection is updated in place, with no
        // new socket (null), to point at the target host.
        if (tracker.isTunnelled()) {
            throw new IllegalStateException("Connection is already tunnelled");
        }
        connection.update(null, tracker.getTargetHost(), secure, params);
        tracker.tunnelTarget(secure);
    }

    public void tunnelProxy(HttpHost next, boolean secure, HttpParams params) throws IOException {
        assertConnected();
        // Unlike tunnelTarget, this has no tunnelled check: each call adds the next proxy to the
        // chain.
        connection.update(null, next, secure, params);
        tracker.tunnelProxy(next, secure);
    }

    public void layerProtocol(HttpContext context, HttpParams params) throws IOException {
        assertConnected();
        // Layering needs an existing tunnel and may happen only once. The operator upgrades the
        // socket for the target host, and the tracker records whether the result is secure.
        if (!tracker.isTunnelled() || tracker.isLayered()) {
            throw new IllegalStateException("Protocol layering needs a tunnel and no layer yet");
        }
        operator.updateSecureConnection(connection, tracker.getTargetHost(), context, params);
        tracker.layerProtocol(connection.isSecure());
    }

    /**
     * Forgets the route progress and the caller state. An open still blocked in its connect then
     * sees the null tracker and aborts.
     */
    protected void shutdownEntry() {
        tracker = null;
        state = null;
    }

    private void assertConnected() {
        if (tracker == null || !tracker.isConnected()) {
            throw new IllegalStateException("Connection not open");
        }
    }
}
