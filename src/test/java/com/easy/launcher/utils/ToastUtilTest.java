package com.easy.launcher.utils;

import static org.junit.Assert.assertEquals;

import com.easy.launcher.PhoneTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest extends PhoneTestBase {

    @Test
    public void toastIsShownAndSpoken() {
        ToastUtil.showToast(app, "hello", true);
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("hello"), spoken());
    }
}
