package com.zendeto.androidlelibrary.model;

/**
 * Result of one server call: the address called, the HTTP status, the body text (null when there was
 * none) and the exception that ended the call (null when it completed).
 */
public class HttpModel {
    private String url;
    private int statusCode;
    private String response;
    private Exception exception;

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * A 2xx status counts as success whatever the body holds; an empty body still counts.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
