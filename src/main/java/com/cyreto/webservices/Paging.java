/*
 * Holds paging values as strings: page index and size, row counts and DownloadStatus.
 */
package com.cyreto.webservices;

public class Paging {

    public String PageSize;
    public String RowCount;
    public String TotalRowCount;
    public String PageIndex;
    public String DownloadStatus;

}
