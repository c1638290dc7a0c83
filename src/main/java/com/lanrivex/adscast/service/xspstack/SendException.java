package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，步骤失败.
 */

public class SendException extends Exception {
    public SendException(String message) {
        super(message);
    }
}
