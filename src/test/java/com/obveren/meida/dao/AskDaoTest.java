/*
 * Checks that AskDao binds the server's mixed-type JSON for the unanswered question list and for
 * an image upload reply.
 */
package com.obveren.meida.dao;

import android.app.Application;

import com.obveren.meida.entity.result.ResAskListsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AskDaoTest {

    @Test
    public void unansweredListReadsPageNumbersAndEmptyImages() {
        // Single quotes are swapped for double quotes; the two items differ on purpose: to_me as
        // "1" and 0, num_of_fav as 3 and "0", images as an empty string and as an array.
        ResAskListsBean bean = new AskDao().getAskLlistsWithoutAnswer(("{'page':{'total':'11','total_page':'2',"
                + "'pn':1,'rn':10},'list':[{'id':'7','content':'问','to_me':'1','to_user_id':'5',"
                + "'num_of_fav':3,'tags':['心理'],'images':''},{'id':'8','content':'问2','to_me':0,"
                + "'to_user_id':'0','num_of_fav':'0','tags':[],'images':[{'s':'s','m':'m','b':'b'}]}]}")
                .replace('\'', '"'));
        assertEquals(2, bean.getPage().getTotal_page());
        assertEquals(1, bean.getPage().getPn());
        ResAskListsBean.ResAskBean first = bean.getList().get(0);
        assertEquals("7", first.getId());
        assertEquals(1, first.getTo_me());
        // The number 3 is read back as the text "3".
        assertEquals("3", first.getNum_of_fav());
        // An empty-string images value becomes an empty list rather than null.
        assertTrue(first.getImages().isEmpty());
        assertEquals("b", bean.getList().get(1).getImages().get(0).getB());
    }

    @Test
    public void uploadReplyGivesTheImage() {
        assertEquals("http://h/m.png", new AskDao().getUploadImageBean(
                "{\"image\":{\"s\":\"http://h/s.png\",\"m\":\"http://h/m.png\",\"b\":\"http://h/b.png\"}}").getM());
    }
}
