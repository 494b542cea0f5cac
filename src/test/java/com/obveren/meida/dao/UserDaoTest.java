/*
 * Checks UserDao's reading of user records, where numbers may arrive as digits in text, avatars as
 * an object or a bare URL, and nulls or missing keys take default values.
 */
package com.obveren.meida.dao;

import android.app.Application;

import com.obveren.meida.entity.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDaoTest {

    private static String j(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void userReadsNumbersOrDigitsAndBothAvatarForms() {
        UserDao dao = new UserDao();
        // status and num_of_ans come as text, and is_verified, income and totalIncome as numbers;
        // all read back as ints, and the absent short_desc reads as "".
        UserBean user = dao.getUserInfo(j("{'id':'5','name':'小明','status':'1','is_verified':1,"
                + "'num_of_ans':'4','income':120,'totalIncome':300,'avatar':{'s':'as','m':'am','b':'ab'}}"));
        assertEquals("5", user.getId());
        assertEquals(1, user.getStatus());
        assertEquals(1, user.getIs_verified());
        assertEquals(4, user.getNum_of_ans());
        assertEquals(120, user.getIncome());
        assertEquals(300, user.getTotalIncome());
        assertEquals("am", user.getAvatar().getM());
        assertEquals("", user.getShort_desc());
        // A plain URL string as avatar is bound so that getS returns it.
        UserBean urlAvatar = dao.getUserInfo(j("{'id':'6','avatar':'http://h/a.png'}"));
        assertEquals("http://h/a.png", urlAvatar.getAvatar().getS());
    }

    @Test
    public void followedUsersListTurnsNullIntoText() {
        // The input is a bare array; a null avatar reads as null, and the second user, with no
        // avatar key, still binds.
        List<UserBean> users = new UserDao().getUserBeans(j("[{'id':'5','name':'甲','avatar':null},{'id':'6','name':'乙'}]"));
        assertEquals(2, users.size());
        assertNull(users.get(0).getAvatar());
        assertEquals("乙", users.get(1).getName());
    }

    @Test
    public void followedUsersReadNullNumbersAsZeroAndKeepTextWithNullInIt() {
        // A name that merely contains "null" keeps its text, a null status reads 0, and a null
        // short_desc reads as "-".
        List<UserBean> users = new UserDao().getUserBeans(j("[{'id':'5','name':'knull','status':null,'role':'1',"
                + "'short_desc':null}]"));
        assertEquals("knull", users.get(0).getName());
        assertEquals(0, users.get(0).getStatus());
        assertEquals(1, users.get(0).getRole());
        assertEquals("-", users.get(0).getShort_desc());
    }

    @Test
    public void certificationIsReadOnlyWhenListHoldsIt() {
        UserDao dao = new UserDao();
        // An empty array under list gives a null certification; an object is bound.
        assertNull(dao.getCertification("{\"list\":[]}").getList());
        assertEquals("1", dao.getCertification(j("{'list':{'id':'3','realname':'王','status':'1'}}")).getList().getStatus());
    }
}
