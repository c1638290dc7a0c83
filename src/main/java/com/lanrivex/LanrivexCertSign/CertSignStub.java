package com.lanrivex.LanrivexCertSign;

/**
 * 空类，仅在生成签名时被实例化
 */
public final class CertSignStub {
    /**
     * 构造函数
     */
    public CertSignStub() {
    }
}
