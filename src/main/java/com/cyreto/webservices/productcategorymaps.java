/*
 * Holds a single pcms wrapper, which in turn holds the pcm list.
 */
package com.cyreto.webservices;

public class productcategorymaps {
    public pcms pcms;
}
