package games.my.mrgs.internal.api;

/**
 * Stand-in for the MRGS SDK's HTTP method of a request, which the recovered sources lack; its
 * name is what goes on the wire. Stored requests keep it by ordinal, and the REST client tells
 * the methods apart by ordinal: POST (1) sends the body, GET and HEAD send none.
 */
public enum Method {
    GET,
    POST,
    HEAD
}
