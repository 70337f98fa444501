/*
 * Wraps one ResponseCollection in the public field ResponseCollection, with no logic.
 */
package com.cyreto.webservices;

public class JsonResponse {

    public ResponseCollection ResponseCollection;

}
