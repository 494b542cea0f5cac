/*
 * Checks what LoginDao reads from a login reply: the token, the coin count as text, and the coupon
 * value.
 */
package com.obveren.meida.dao;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDaoTest {

    @Test
    public void loginReplyGivesTokenCoinsAndCoupon() {
        String reply = "{\"token\":\"t0k\",\"coin_num\":100}";
        LoginDao dao = new LoginDao();
        assertEquals("t0k", dao.getInfoAfterLogin(reply));
        assertEquals("100", dao.getCoinNum(reply));
        // The reply has no coupon key, which reads as an empty string.
        assertEquals("", dao.getAlreadExist(reply));
    }
}
