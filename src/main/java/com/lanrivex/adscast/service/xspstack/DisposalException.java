package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，步骤失败.
 */

public class DisposalException extends Exception {
    public DisposalException(String message) {
        super(message);
    }
}
