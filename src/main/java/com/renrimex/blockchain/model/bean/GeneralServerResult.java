package com.renrimex.blockchain.model.bean;

/**
 * The envelope of every BBS server reply: code 0 is success, any other code a failure told by message.
 */
public class GeneralServerResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
