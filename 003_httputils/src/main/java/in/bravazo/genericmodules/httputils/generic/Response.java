package in.bravazo.genericmodules.httputils.generic;

/**
 * What the remote resource answered: the status code and the body.
 */
public class Response {

    private final int statusCode;
    private final String body;

    public Response(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Gets the http status code
     *
     * @return statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Gets the response body, empty when the answer has none
     *
     * @return body
     */
    public String getBody() {
        return body;
    }
}
