package com.lanrivex.LanrivexCertSign;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignatureUtilTest {

    @Test
    public void signatureIsTheLowercaseMd5OfTheDeviceFieldsPerPeriodBranch() {
        SignatureUtil util = new SignatureUtil();
        assertEquals("edf730dd2a502c94beb1bb159540f9fa", util.buildSignature(1, "IMEI", "AID", "MAC", "SN", 2, 0));
        assertEquals("36e9b2ef7b1e4cae24b180081d8c1034", util.buildSignature(20240101, "IMEI", "AID", "MAC", "SN", 2, 0));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignatureUtil.md5Hex("abc"));
    }
}
