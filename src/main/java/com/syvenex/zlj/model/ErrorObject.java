package com.syvenex.zlj.model;

/**
 * An HTTP error: the status code and the body (or the server's message parsed from it).
 */
public class ErrorObject {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
