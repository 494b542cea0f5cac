/*
 * Checks RQuesdDao's binding of question lists and of the home index. Each list item is flattened
 * into an IndexRecBean: the nested answer's fields, including its user and audio duration, are
 * lifted onto the row, and an answered flag is set from whether an answer is present. Page fields
 * arriving as text, numbers, null or nothing all end up as ints.
 */
package com.obveren.meida.dao;

import android.app.Application;

import com.obveren.meida.entity.res.IndexListBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.res.ResUDBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RQuesdDaoTest {

    /**
     * An answered question with num_of_pay 5 and num_of_listen 4, so the two counters can be told
     * apart below.
     */
    private static final String ANSWERED = "{'id':'7','tags':['心理','情感'],'num_of_fav':'3','num_of_listen':4,"
            + "'num_of_pay':'5','content':'问','is_anonymous':0,'status':'1','is_free':1,"
            + "'images':[{'s':'s1','m':'m1','b':'b1'}],'answer':{'id':'9','user_id':'2','qst_id':'7',"
            + "'create_time':'1','update_time':'1','content':{'audio':'http://h/a.mp3','duration':12},"
            + "'status':1,'type':'1','user':{'id':'2','name':'专家','short_desc':'医生','is_verified':'1',"
            + "'avatar':{'s':'as','m':'am','b':'ab'}}}}";
    /**
     * An unanswered question with no tags and an empty-string images value.
     */
    private static final String UNANSWERED = "{'id':'8','tags':[],'num_of_fav':0,'content':'问2','images':''}";

    private static String j(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void userListsFlattenAnswersAndReadThePage() {
        ResUDBean bean = new RQuesdDao().getUserDataLists(j("{'list':[" + ANSWERED + "," + UNANSWERED
                + "],'page':{'total':'25','total_page':3,'pn':'1','rn':'10'}}"));
        IndexRecBean answered = bean.getList().get(0);
        assertEquals("7", answered.getQuesId());
        assertEquals(2, answered.getTags().size());
        assertEquals(3, answered.getNumofFav());
        // getaNumHeared comes from num_of_pay (5), not from num_of_listen (4).
        assertEquals(5, answered.getaNumHeared());
        assertEquals(1, answered.getFree());
        assertEquals("b1", answered.getImages().get(0).getB());
        // 1 because an answer object is present; the unanswered row below gets 0.
        assertEquals(1, answered.getIsAnswered());
        assertEquals(12, answered.getDuration());
        assertEquals("专家", answered.getaUserName());
        assertEquals("am", answered.getaAvatar().getM());
        IndexRecBean unanswered = bean.getList().get(1);
        assertEquals(0, unanswered.getIsAnswered());
        // Unlike AskDao, an empty-string images value reads as null here.
        assertNull(unanswered.getImages());
        assertEquals(25, bean.getPage().getTotal());
        assertEquals(3, bean.getPage().getTotal_page());
        assertEquals(1, bean.getPage().getPn());
    }

    @Test
    public void homeIndexReadsBannersAndDailyFields() {
        // The banners array, not the banner number, feeds getBanner; everyday_coin is a number and
        // friend stays text.
        IndexListBean bean = new RQuesdDao().getIndexListData(j("{'list':[" + ANSWERED + "],'banner':1,"
                + "'banners':[{'id':'3','images':{'s':'bs','m':'bm','b':'bb'},'link':'http://h/p'}],"
                + "'page':{'total':'1','total_page':'1','pn':'1','rn':'10'},'everyday_coin':20,'friend':'2'}"));
        // On the index list the raw num_of_listen 4 is kept.
        assertEquals(4, bean.getList().get(0).getNum_of_listen());
        assertEquals("bb", bean.getBanner().get(0).getImages().getB());
        assertEquals("http://h/p", bean.getBanner().get(0).getLink());
        assertEquals(20, bean.getEveryday_coin());
        assertEquals("2", bean.getFriend());
    }

    @Test
    public void nullOrMissingPageFieldsAndCountersReadZero() {
        // total is null and rn is missing; both read as 0, while total_page and pn keep 1.
        ResUDBean bean = new RQuesdDao().getUserDataLists(j("{'list':[],'page':{'total':null,'total_page':1,'pn':'1'}}"));
        assertEquals(0, bean.getPage().getTotal());
        assertEquals(1, bean.getPage().getTotal_page());
        assertEquals(1, bean.getPage().getPn());
        assertEquals(0, bean.getPage().getRn());
        // A null num_of_fav on an item also reads as 0.
        assertEquals(0, new RQuesdDao().getUserDataLists(j("{'list':[{'id':'8','num_of_fav':null,'content':'问',"
                + "'images':''}],'page':{'total':1,'total_page':1,'pn':1,'rn':10}}")).getList().get(0).getNumofFav());
    }

    @Test
    public void emptyListGivesNoRows() {
        ResUDBean bean = new RQuesdDao().getUserDataLists(
                j("{'list':[],'page':{'total':'0','total_page':'0','pn':'1','rn':'10'}}"));
        assertTrue(bean.getList().isEmpty());
    }
}
