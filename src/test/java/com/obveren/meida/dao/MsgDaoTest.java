/*
 * Checks that MsgDao binds the notice list, including the content object nested in each notice and
 * the defaults used when fields are missing.
 */
package com.obveren.meida.dao;

import android.app.Application;

import com.obveren.meida.entity.result.ResMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgDaoTest {

    @Test
    public void noticesKeepStatusTypeAndContent() {
        // The first notice has an object as its content, the second an empty string.
        ResMsgBean bean = new MsgDao().getResMsgBeans(("{'count':2,'list':["
                + "{'id':'1','status':1,'create_time':'1510305475','user_id':'5','type':2,"
                + "'content':{'qst_id':'7','user_id':'5','text':'有人回答了'}},"
                + "{'id':'2','status':0,'create_time':'1510305476','user_id':'5','type':1,'content':''}]}")
                .replace('\'', '"'));
        assertEquals("2", bean.getCount());
        ResMsgBean.MsgBean first = bean.getList().get(0);
        assertEquals(1, first.getStatus());
        assertEquals(2, first.getType());
        assertEquals("7", first.getContent().getQst_id());
        assertEquals("有人回答了", first.getContent().getText());
        // An empty-string content reads as null.
        assertNull(bean.getList().get(1).getContent());
    }

    @Test
    public void noNoticesGiveAnEmptyListAndCountZero() {
        ResMsgBean bean = new MsgDao().getResMsgBeans("{\"list\":[]}");
        // With no count key the count reads as "0", and the empty list stays an empty list, not
        // null.
        assertEquals("0", bean.getCount());
        assertTrue(bean.getList().isEmpty());
    }
}
