/*
 * Holds a page URL, page name and page ID as public strings.
 */
package com.cyreto.webservices;

public class Mobilewebpageinfo {

    public String url;
    public String pagename;
    public String pageid;

}
