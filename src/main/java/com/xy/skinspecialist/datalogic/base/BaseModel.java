/*
 * Common envelope of server replies, filled by Gson by field name. Callers read
 * getError().getReturnCode() to tell success from failure. error stays null when the reply has no
 * error object.
 */
package com.xy.skinspecialist.datalogic.base;

/**
 * 所有接口返回的公共部分: {"error": {"returnCode": 0, "returnMessage": "", "returnUserMessage": ""}}
 * returnCode 0 为成功
 */
public class BaseModel {

    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private int returnCode;
        private String returnMessage;
        private String returnUserMessage;

        public int getReturnCode() {
            return returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }

        public String getReturnUserMessage() {
            return returnUserMessage;
        }
    }
}
