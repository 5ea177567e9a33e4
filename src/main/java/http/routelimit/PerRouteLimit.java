package http.routelimit;

import z6.b_2;

/**
 * Gives the connection maximum allowed for a single route.
 */
@Deprecated
public interface PerRouteLimit {
    int getMaxForRoute(b_2 route);
}
