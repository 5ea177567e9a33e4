/*
 * Gives each HTTP route a maximum connection count, using a per-route map entry if one exists and
 * otherwise a default that starts at 2. The default is volatile and the map is concurrent, so
 * other threads read updates without locking.
 */
package http.routelimit;

import java.util.concurrent.ConcurrentHashMap;

import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;

@Deprecated
public final class ConfigurablePerRouteLimit implements PerRouteLimit
{
    private volatile int defaultMaxPerRoute;

    private final ConcurrentHashMap<HttpRoute, Integer> routeLimits;

    public ConfigurablePerRouteLimit()
    {
        this(2);
    }

    public ConfigurablePerRouteLimit(int defaultMax)
    {
        this.routeLimits = new ConcurrentHashMap<>();
        setDefaultMaxPerRoute(defaultMax);
    }

    @Override
    public int getMaxForRoute(HttpRoute route)
    {
        // Args.notNull rejects a null route before the map lookup.
        Args.notNull(route, "HTTP route");
        Integer max = this.routeLimits.get(route);
        if (max != null)
        {
            return max.intValue();
        }

        return this.defaultMaxPerRoute;
    }


    public void setDefaultMaxPerRoute(int defaultMax)
    {
        // Args.positive rejects zero and negative values, and the old default is kept.
        Args.positive(defaultMax, "Defautl max per route");
        this.defaultMaxPerRoute = defaultMax;
    }



    @Override
    public String toString()
    {
        return this.routeLimits.toString();
    }
}
