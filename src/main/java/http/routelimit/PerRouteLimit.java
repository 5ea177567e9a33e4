/*
 * Contract for reporting how many connections a given HTTP route allows.
 */
package http.routelimit;

import cz.msebera.android.httpclient.conn.routing.HttpRoute;

@Deprecated
public interface PerRouteLimit {
    int getMaxForRoute(HttpRoute route);
}
