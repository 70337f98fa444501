/*
 * Holds public string fields about a device's last sync: UTC times, diffinmins, lastsyncstatus and
 * a status message.
 */
package com.cyreto.webservices;

public class Devicelastsyncstatus {

    public String devicesyncallpromptduration;
    public String devicelastsyncdatetimeutc;
    public String diffinmins;
    public String lastsyncstatus;
    public String syncstatusmsg;
    public String servicecallinstantdatetimeutc;

}
