package in.bravazo.genericmodules.httputils.generic;

import in.bravazo.genericmodules.httputils.exception.HTTPUtilsException;

import java.net.URL;
import java.util.Map;

/**
 * Interface which defines the behavior of http uitlity to perform rest operations.
 *
 */
public interface HTTPUtils {

    /**
     * Sets url of remote resource to be accessed
     * @param uri
     * @throws HTTPUtilsException
     */
    void setHttpuri(String uri) throws HTTPUtilsException;

    /**
     * Sent a set of request headers to the remote resource
     * @param requestHeader
     */
    void setRequestHeader(Map<String, String> requestHeader);

    /**
     * Sent header as a key value pair to the remote resource
     * @param key
     * @param value
     */
    void setRequestHeader(String key, String value);

    /**
     *send the request to the remote source and get response from the remote source.
     * @return Response
     * @throws HTTPUtilsException
     */
    Response execute() throws HTTPUtilsException;

    /**
     * sets request body for POST/PUT operations
     *
     * @param body
     * @throws HTTPUtilsException
     */
    void setRequestBody(String body) throws HTTPUtilsException;

    /**
     *Gets the http operation as specified in HttpOperations
     *
     * @return HttpOperations
     */
    HttpOperations getHttpOperation();

    /**
     * gets URL of the remote resource
     *
     * @return uri
     */
    URL getHttpuri();

    /**
     * Gets request headers
     *
     * @return requestHeader
     */
    Map<String, String> getRequestHeader();

    /**
     * Gets request body
     *
     * @return requestbody
     */
    String getRequestbody();
}
