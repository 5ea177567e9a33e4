/*
 * Acts as an HttpClient request interceptor that adds a list of default headers to each outgoing
 * request except CONNECT. The list comes from the request's http.default-headers parameter when
 * that is set, and otherwise from the collection given to the constructor.
 */
package app.http;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;

import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.Args;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class DefaultHeadersInterceptor implements HttpRequestInterceptor {

    private final Collection<? extends Header> defaultHeaders;

    public DefaultHeadersInterceptor(
            final Collection<? extends Header> defaultHeaders) {
        super();
        this.defaultHeaders = defaultHeaders;
    }

    /**
     * With no configured collection, headers are added only when a request carries its own
     * http.default-headers parameter. Otherwise process adds nothing.
     */
    public DefaultHeadersInterceptor() {
        this(null);
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context)
            throws HttpException, IOException {
        // A null request fails here with IllegalArgumentException before getRequestLine is
        // reached.
        Args.notNull(request, "HTTP request");

        String method = request.getRequestLine().getMethod();
        // CONNECT requests, which open a tunnel, receive no default headers.
        if (method.equalsIgnoreCase("CONNECT")) {
            return;
        }

        // Headers set in the request parameters take precedence over the configured ones
        @SuppressWarnings("unchecked")
        Collection<? extends Header> defaultHeaders = (Collection<? extends Header>) request.getParams().getParameter(
                "http.default-headers");

        // The parameter replaces the configured collection rather than merging with it. A request
        // with its own list therefore gets none of the constructor's headers.
        if (defaultHeaders == null) {
            defaultHeaders = this.defaultHeaders;
        }

        if (defaultHeaders != null) {
            for (final Iterator<? extends Header> i = defaultHeaders.iterator(); i.hasNext();) {
                // Every header in the collection is passed to request.addHeader in order; duplicates are
                // not filtered here.
                request.addHeader(i.next());
            }
        }
    }

}
