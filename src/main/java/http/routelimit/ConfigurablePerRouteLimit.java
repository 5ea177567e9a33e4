package http.routelimit;

import java.util.concurrent.ConcurrentHashMap;

import r7.a_2;
import z6.b_2;

@Deprecated
public final class ConfigurablePerRouteLimit implements PerRouteLimit
{
    /**
     * Volatile, so a default set on one thread is seen by readers without locking.
     */
    private volatile int defaultMaxPerRoute;

    private final ConcurrentHashMap<b_2, Integer> routeLimits;

    public ConfigurablePerRouteLimit()
    {
        // Each route gets 2 unless told otherwise.
        this(2);
    }

    public ConfigurablePerRouteLimit(int defaultMax)
    {
        this.routeLimits = new ConcurrentHashMap<>();
        setDefaultMaxPerRoute(defaultMax);
    }

    @Override
    public int getMaxForRoute(b_2 route)
    {
        a_2.h(route, "HTTP route");
        // A route-specific entry takes priority over the default.
        Integer max = (Integer)this.routeLimits.get(route);
        if (max != null)
        {
            return max.intValue();
        }

        return this.defaultMaxPerRoute;
    }


    public void setDefaultMaxPerRoute(int defaultMax)
    {
        a_2.i(defaultMax, "Defautl max per route");
        this.defaultMaxPerRoute = defaultMax;
    }



    @Override
    public String toString()
    {
        // Prints only the per-route entries, not the default.
        return this.routeLimits.toString();
    }
}
