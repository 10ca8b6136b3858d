/*
 * Sends one HTTP request with the JDK HttpClient from state set up in advance. The operation is
 * fixed at construction, and the URL, headers and body come through setters. execute then builds
 * the request, sends it and wraps the status and body in a Response. A bad URL fails at setHttpuri
 * and any other failure at execute, both as HTTPUtilsException.
 */
package in.bravazo.genericmodules.httputils.generic;

import in.bravazo.genericmodules.httputils.exception.HTTPUtilsException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link HTTPUtils} over the JDK's {@link HttpClient}. One instance performs one http operation,
 * fixed when it is created.
 */
public class HTTPUtilsImpl implements HTTPUtils {

    private final HttpOperations httpOperation;
    /**
     * Stays null until setHttpuri succeeds. execute dereferences it, so without that call it fails
     * with an unwrapped NullPointerException.
     */
    private URL httpuri;
    /**
     * Keeps insertion order, and a later value for the same key replaces the earlier one, whether
     * it came from the map setter or the single-pair setter.
     */
    private final Map<String, String> requestHeader = new LinkedHashMap<>();
    private String requestbody;

    public HTTPUtilsImpl(HttpOperations httpOperation) {
        this.httpOperation = httpOperation;
    }

    @Override
    public void setHttpuri(String uri) throws HTTPUtilsException {
        try {
            this.httpuri = new URL(uri);
        } catch (MalformedURLException e) {
            throw new HTTPUtilsException("Malformed url : " + uri, e);
        }
    }

    @Override
    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader.putAll(requestHeader);
    }

    @Override
    public void setRequestHeader(String key, String value) {
        this.requestHeader.put(key, value);
    }

    /**
     * Returns the response whatever its status; only a request that cannot be sent throws.
     */
    @Override
    public Response execute() throws HTTPUtilsException {
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(httpuri.toURI());
            // Headers are added in map order; a restricted or invalid header makes the builder
            // throw IllegalArgumentException, which is caught below.
            requestHeader.forEach(request::header);
            boolean withBody = httpOperation == HttpOperations.POST || httpOperation == HttpOperations.PUT;
            // GET and DELETE always send no body, and POST or PUT send none while the body is
            // null.
            request.method(httpOperation.name(), withBody && requestbody != null
                    ? HttpRequest.BodyPublishers.ofString(requestbody) : HttpRequest.BodyPublishers.noBody());
            HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(),
                    HttpResponse.BodyHandlers.ofString());
            return new Response(response.statusCode(), response.body());
        } catch (IOException | URISyntaxException | IllegalArgumentException e) {
            throw new HTTPUtilsException("Unable to " + httpOperation + " " + httpuri + " : " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see it.
            Thread.currentThread().interrupt();
            throw new HTTPUtilsException("Interrupted while sending " + httpOperation + " " + httpuri, e);
        }
    }

    @Override
    public void setRequestBody(String body) {
        this.requestbody = body;
    }

    @Override
    public HttpOperations getHttpOperation() {
        return httpOperation;
    }

    @Override
    public URL getHttpuri() {
        return httpuri;
    }

    /**
     * Returns the live map, so changes made through it reach the next execute.
     */
    @Override
    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    @Override
    public String getRequestbody() {
        return requestbody;
    }
}
