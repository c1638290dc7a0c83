package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，步骤失败.
 */

public class StateException extends Exception {
    public StateException(String message) {
        super(message);
    }
}
