/*
 * Part of the stand-in for the app's web service (tests and the start command only): one entry
 * of ResponseCollection.Response, with the ResStatus every caller dereferences (IsError,
 * Message{Code,Text}, Error{ErrCode,ErrMsg}, Paging{DownloadStatus...}, TransTime) and a ResData.
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

final class Reply {
    /** Message.Code of an answer that carries data or did its work. */
    static final String OK = "200";
    /** Message.Code the callers read as "nothing to download, skip this section". */
    static final String NO_DATA = "405";

    final boolean error;
    final String code;
    final String text;
    final ObjectNode data = WebServiceStandIn.JSON.createObjectNode();
    int pageIndex = 0, pageSize = 0, rowCount = 0, totalRows = 0;
    boolean lastPage = true;

    private Reply(boolean error, String code, String text) {
        this.error = error;
        this.code = code;
        this.text = text;
    }

    static Reply ok(String text) {
        return new Reply(false, OK, text);
    }

    static Reply none(String text) {
        return new Reply(false, NO_DATA, text);
    }

    static Reply error(String errCode, String text) {
        return new Reply(true, errCode, text);
    }

    /** The ResStatus and ResData of this answer to Target.Method. */
    ObjectNode toJson(String target, String method, String transTime) {
        ObjectNode response = WebServiceStandIn.JSON.createObjectNode();
        ObjectNode status = response.putObject("ResStatus");
        status.put("Method", method);
        status.put("Target", target);
        status.put("IsError", error ? "true" : "false");
        status.put("TransTime", transTime);
        status.put("DebugNote", "");
        status.put("RowCount", String.valueOf(rowCount));
        ObjectNode paging = status.putObject("Paging");
        paging.put("PageSize", String.valueOf(pageSize));
        paging.put("RowCount", String.valueOf(rowCount));
        paging.put("TotalRowCount", String.valueOf(totalRows));
        paging.put("PageIndex", String.valueOf(pageIndex));
        paging.put("DownloadStatus", lastPage ? "4" : "1");
        ObjectNode err = status.putObject("Error");
        err.put("ErrCode", error ? code : "0");
        err.put("ErrMsg", error ? text : "");
        ObjectNode message = status.putObject("Message");
        message.put("Code", code);
        message.put("Text", text);
        response.set("ResData", data);
        return response;
    }
}
