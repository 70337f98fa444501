/*
 * Groups public string fields for a database file name, FTP server address, user name, password
 * and URLs, plus createdon, ddate, udate and status flags.
 */
package com.cyreto.webservices;

public class Dbftpdetails {

    public String createdon;
    public String ftpusername;
    public String dbfilename;
    public String ftpserverurl;
    public String ddate;
    public String udate;
    public String ftppwd;
    public String dbftpurl;
    public String isconflict;
    public String syncstatus;
    public String isftpurl;

}
