package in.bravazo.genericmodules.httputils.generic;

/**
 * The http operations that {@link HTTPUtils} performs. POST and PUT send the request body.
 */
public enum HttpOperations {
    GET,
    POST,
    PUT,
    DELETE
}
