/*
 * Checks how QuesDao binds question details, comments, replies, follows, payment and earnings
 * replies, above all the forms the server uses for a missing value: an absent key, an empty
 * string, an empty array or a string holding two quote characters. Test JSON is written with
 * single quotes and passed through j before parsing. The details test also writes the bound bean
 * to a Parcel and reads it back, showing that the user ids and the answerer's name survive the
 * round trip.
 */
package com.obveren.meida.dao;

import android.app.Application;
import android.os.Parcel;

import com.obveren.meida.entity.result.CommentReplyBean;
import com.obveren.meida.entity.result.CommentsBean;
import com.obveren.meida.entity.result.FollowsBean;
import com.obveren.meida.entity.result.QuestionMoneyBean;
import com.obveren.meida.entity.result.ResQuesDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuesDaoTest {

    /**
     * An answerer with a full avatar object of three sizes.
     */
    private static final String USER = "{'id':'2','name':'专家','avatar':{'s':'as','m':'am','b':'ab'}}";
    /**
     * A reply whose user has an empty-string avatar and is_verified "1", and whose to_user has an
     * empty-array avatar.
     */
    private static final String REPLY = "{'id':'31','com_id':'21','content':'回复','user_id':'4','to_user_id':'3',"
            + "'user':{'id':'4','name':'乙','avatar':'','is_verified':'1'},'to_user':{'id':'3','name':'甲','avatar':[]}}";
    /** An avatar sent as the text of two quote characters, which means no avatar. */
    private static final String QUOTES = "'\\'\\''";

    /**
     * Swaps every single quote for a double quote so test JSON needs no escaping; a text
     * containing an apostrophe cannot be written this way.
     */
    private static String j(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void detailsCarryQuestionAnswerCommentsAndSurviveAParcel() {
        // The answer's content is itself a JSON string carrying audio and duration; after j its
        // escaped quotes stay escaped, so the DAO must parse that inner text to reach the URL and
        // the 12 seconds.
        ResQuesDetailsBean bean = new QuesDao().getQuesDetailsInfo(j("{'question':{'id':7,'user_id':'3',"
                + "'tags':['心理'],'num_of_fav':'2','is_unlike':'','price':1,'content':'问','images':'',"
                + "'user':{'id':'3','name':'甲'}},'answer':{'id':'9','user_id':'2','qst_id':'7',"
                + "'content':'{\\\"audio\\\":\\\"http://h/a.mp3\\\",\\\"duration\\\":12}','status':'1','type':1,"
                + "'user':" + USER + "},'comments':[{'id':'21','qst_id':'7','asw_id':'9','content':'好',"
                + "'num_of_support':'0','user_id':'3','is_support':'0','user':{'id':'3','name':'甲','avatar':''},"
                + "'reply':[" + REPLY + "]}]}"));
        assertEquals("7", bean.getQuestion().getId());
        // num_of_fav "2" is read as the int 2, while the numeric id 7 is read as "7".
        assertEquals(2, bean.getQuestion().getNum_of_fav());
        assertEquals("http://h/a.mp3", bean.getAnswer().getContent());
        assertEquals(12, bean.getAnswer().getDuration());
        assertEquals("am", bean.getAnswer().getUser().getAvatar().getM());
        CommentsBean comment = bean.getComments().get(0);
        // The comment's user has no is_verified key, which reads as "0".
        assertEquals("0", comment.getUser().getIs_verified());
        CommentReplyBean reply = comment.getReply().get(0);
        assertEquals("1", reply.getUser().getIs_verified());
        assertNull(reply.getTo_user().getAvatar());
        // No comment count is sent, so it reads as "0" even though one comment was bound.
        assertEquals("0", bean.getCommentsNum());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        // The read must start from position 0, where writeParcelable began.
        parcel.setDataPosition(0);
        ResQuesDetailsBean copy = parcel.readParcelable(ResQuesDetailsBean.class.getClassLoader());
        assertEquals("3", copy.getQuestion().getUser_id());
        assertEquals("2", copy.getAnswer().getUser_id());
        assertEquals("专家", copy.getAnswer().getUser().getName());
    }

    @Test
    public void moreReplyGivesTheCommentWithItsRepliesAndCount() {
        // Here comments is a single object, not an array, yet getMoreReply returns it as a
        // one-element list; com_num comes back through getMoreReplyNumber.
        String result = j("{'com_num':'5','comments':{'id':'21','content':'好','user_id':'3','is_support':'1',"
                + "'user':{'id':'3','name':'甲','avatar':''},'reply':[" + REPLY + "]}}");
        List<CommentsBean> comments = new QuesDao().getMoreReply(result);
        assertEquals("1", comments.get(0).getIs_support());
        // A reply without is_support reads as "0", while the comment's own "1" is kept.
        assertEquals("0", comments.get(0).getReply().get(0).getIs_support());
        assertEquals("甲", comments.get(0).getReply().get(0).getTo_user().getName());
        assertEquals("5", new QuesDao().getMoreReplyNumber(result));
        assertTrue(new QuesDao().getMoreComments("{\"comments\":[]}").isEmpty());
    }

    @Test
    public void replyResultReadsTheNewReply() {
        // list holds one reply object, not an array.
        CommentReplyBean reply = new QuesDao().getReplyResult(j("{'list':" + REPLY + "}"));
        assertEquals("31", reply.getId());
        assertEquals("0", reply.getIs_support());
        assertEquals("4", reply.getUser().getId());
    }

    @Test
    public void replyResultTakesTwoQuoteAvatarsAsNone() {
        CommentReplyBean reply = new QuesDao().getReplyResult(j("{'list':{'id':'32','user':{'id':'4','name':'乙',"
                + "'avatar':" + QUOTES + ",'is_verified':'0'},'to_user':{'id':'3','name':'甲','avatar':" + QUOTES + "}}}"));
        assertNull(reply.getUser().getAvatar());
        assertNull(reply.getTo_user().getAvatar());
    }

    @Test
    public void replyResultWithoutIsVerifiedReadsZero() {
        CommentReplyBean reply = new QuesDao().getReplyResult(j("{'list':{'id':'33','user':{'id':'4','name':'乙',"
                + "'avatar':''},'to_user':{'id':'3','name':'甲','avatar':''}}}"));
        assertEquals("0", reply.getUser().getIs_verified());
    }

    @Test
    public void commentWithATwoQuoteAvatarHasNone() {
        List<CommentsBean> comments = new QuesDao().getMoreComments(j("{'comments':[{'id':'21','content':'好',"
                + "'user':{'id':'3','name':'甲','avatar':" + QUOTES + "},'reply':[]}]}"));
        assertNull(comments.get(0).getUser().getAvatar());
    }

    @Test
    public void commentReplyWithATwoQuoteAvatarHasNone() {
        List<CommentsBean> comments = new QuesDao().getMoreComments(j("{'comments':[{'id':'21','content':'好',"
                + "'user':{'id':'3','name':'甲','avatar':''},'reply':[{'id':'31','content':'回复',"
                + "'user':{'id':'4','name':'乙','avatar':" + QUOTES + "},'to_user':{'id':'3','name':'甲','avatar':''}}]}]}"));
        assertNull(comments.get(0).getReply().get(0).getUser().getAvatar());
    }

    @Test
    public void followsKeepSpacesInTextAndTakeAnEmptyAvatarAsNone() {
        FollowsBean.ListBean user = new QuesDao().getFollow(j("{'list':[{'id':'5','name':'Li Ming',"
                + "'short_desc':'heart doctor'}]}")).getList().get(0);
        assertEquals("Li Ming", user.getName());
        assertEquals("heart doctor", user.getShort_desc());
        // Spaces around the colon do not stop the empty avatar from being read as no avatar.
        assertNull(new QuesDao().getFollow(j("{'list':[{'id':'6','avatar' : ''}]}")).getList().get(0).getAvatar());
    }

    @Test
    public void payRepliesBindTheWeChatRequest() {
        QuesDao dao = new QuesDao();
        // The timestamp number comes back as text, the question id "12" as an int, and the weixin
        // package key through getPackageX.
        QuestionMoneyBean pay = dao.getQuestionPay(j("{'question':{'id':'12'},'weixin':{'appid':'wx1',"
                + "'package':'Sign=WXPay','timestamp':1510305475},'order':{'id':'88'}}"));
        assertEquals(12, pay.getQuestion().getId());
        assertEquals("Sign=WXPay", pay.getWeixin().getPackageX());
        assertEquals("1510305475", pay.getWeixin().getTimestamp());
        assertEquals("88", pay.getOrder().getId());
        // getWeiXinPay binds the same weixin block from a reply that carries no question.
        assertEquals("Sign=WXPay", dao.getWeiXinPay(j("{'weixin':{'package':'Sign=WXPay'},'order':{'id':'8'}}"))
                .getWeixin().getPackageX());
    }

    @Test
    public void earningsAndCategoriesBind() {
        QuesDao dao = new QuesDao();
        // cur_income 0 is read as "0"; the category list nests a second level under two.
        assertEquals("0", dao.getEarningResult(j("{'cur_income':0,'list':[{'income':'150','remark':'回答'}],"
                + "'page':{'total':'1','total_page':1,'pn':'1','rn':'10'}}")).getCur_income());
        assertEquals("焦虑", dao.getClassifyList(j("{'list':[{'name':'心理','prese':'p','two':[{'name':'焦虑'}]}]}"))
                .getList().get(0).getTwo().get(0).getName());
    }
}
