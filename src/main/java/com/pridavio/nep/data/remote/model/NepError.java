package com.pridavio.nep.data.remote.model;

/**
 * A failed call as the screens see it: the message and, for an HTTP error, its status code
 * (0 otherwise).
 */
public class NepError {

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
