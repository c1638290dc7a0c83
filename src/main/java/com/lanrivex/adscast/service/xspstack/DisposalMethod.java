package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，处理响应数据的方法.
 */

public interface DisposalMethod {
    void dispose(byte[] data) throws Exception;
}
