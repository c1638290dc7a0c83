package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，发送请求数据的方法.
 */

public interface SendMethod {
    void send(byte[] data) throws Exception;
}
