package com.lanrivex.LanrivexCertSign;

import java.security.MessageDigest;

/**
 * 一机一值实现类
 */
@SuppressWarnings("unused")
public final class SignatureUtil {
    
    /**
     * 构造签名
     * 
     * @param periodTimeStamp 当前时间戳的一个时段
     * @param imei imei
     * @param androidDeviceId androidDeviceId
     * @param macAddress macAddress
     * @param androidSn androidSn
     * @param securityLevel 证书等级
     * @param policyMode 广告策略
     * @return String 签名
     */
    public String buildSignature(long periodTimeStamp, String imei, String androidDeviceId,
            String macAddress, String androidSn, int securityLevel, int policyMode) {
        String signature;
        new CertSignStub();
        
        signature = "YOUR_SIGN_KEY"; // 密钥
        
        // 连接顺序不能变
        signature += androidDeviceId;
        signature += macAddress;
        signature += androidSn;
        signature += securityLevel;
        
        if (periodTimeStamp == 1) {
            signature += "YOUR_SIGN_SALT";
            signature += periodTimeStamp;
            signature += 1;
        } else {
            signature += imei;
            signature += periodTimeStamp;
            signature += 1;
        }
        signature = md5Hex(signature);
        
        return signature;
    }
    
    /**
     * MD5计算
     * 
     * @param md5 待计算的字符串
     * @return String 结果，失败时为 null
     */
    public static String md5Hex(String md5) {
        try {
            char hexDigits[] = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
            
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            md.reset();
            byte[] bytes = md.digest(md5.getBytes("utf-8"));
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                buf.append(hexDigits[(bytes[i] >>> 4) & 0xf]);
                buf.append(hexDigits[bytes[i] & 0xf]);
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
