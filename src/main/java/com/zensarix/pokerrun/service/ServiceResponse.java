/*
 * Carries one request's outcome from a task to its callback; the tasks fill it and never read it
 * back.
 */
package com.zensarix.pokerrun.service;

import java.util.Map;

public class ServiceResponse {
    /**
     * Holds the HTTP code as text, or on failure an exception message or the word RuntimeException
     * or Exception.
     */
    private String statusCode;
    private String errorBody;
    /**
     * True unless an exception occurred; HTTP error codes do not clear it.
     */
    private boolean success = true;
    private String responseBody;
    private Map parsedData;

    public String getStatusCode() {
        return statusCode;
    }


    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public Map getParsedData() {
        return parsedData;
    }

    public void setParsedData(Map parsedData) {
        this.parsedData = parsedData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
