/*
 * Holds seven public strings, including pguid, categoryguid and isdefault, with no methods.
 */
package com.cyreto.webservices;

public class pcm {
    public String pcmid;
    public String pcmguid;
    public String pguid;
    public String categoryguid;
    public String isdefault;
    public String ddate;
    public String activestatus;
}
