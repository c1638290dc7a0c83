package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，步骤失败.
 */

public class ReceiveException extends Exception {
    public ReceiveException(String message) {
        super(message);
    }
}
