/*
 * Lists the HTTP request methods available: GET, POST and DELETE.
 */
package app.graph;

public enum HttpMethod {

    GET,
    POST,
    DELETE
}
