/*
 * Wraps a list of Templat objects in the public field Template.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class DefaultTemplates {

    public ArrayList<Templat> Template;

}
