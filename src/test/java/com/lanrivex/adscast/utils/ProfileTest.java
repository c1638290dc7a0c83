package com.lanrivex.adscast.utils;

import static org.junit.Assert.*;

import com.lanrivex.adscast.banner.PortalBanner;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's profile, read through the SDK's "Config" settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule public PortalBanner sdk = new PortalBanner(); // a fresh SDK on each test's app

    @Before
    public void setUp() {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadsInAnAppForAndroid7AndLater() {
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        assertNotNull(Profile.load());
    }

    @Test
    public void flagBitIsClearedWhenItsConditionIsFalse() {
        Profile profile = Profile.load();
        profile.setFlagBit(0x20, true);
        profile.setFlagBit(0x20, false);
        assertEquals(0, profile.getFlagsByte() & 0x20);
    }
}
