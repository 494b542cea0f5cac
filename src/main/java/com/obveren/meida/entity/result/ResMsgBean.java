/*
 * Carries the message list: an unread count as text and a list of MsgBean entries. Each entry
 * holds an id, an int status and type, a time, a user id, and a ContentBean naming the question,
 * the user and the text. The two get...Bean methods read no state; each call returns a new, empty
 * instance of the nested class.
 */
package com.obveren.meida.entity.result;

import java.util.List;

/**
 * 消息列表: count is the number of unread notices, as text.
 */
public class ResMsgBean {

    private String count;
    private List<MsgBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MsgBean> getList() {
        return list;
    }

    public void setList(List<MsgBean> list) {
        this.list = list;
    }

    /**
     * Returns a fresh MsgBean with every field unset, not an element of list; two calls give two
     * different objects.
     */
    public MsgBean getMsgBean() {
        return new MsgBean();
    }

    /**
     * Likewise returns a new, empty ContentBean on each call, unrelated to any MsgBean's content.
     */
    public ContentBean getContentBean() {
        return new ContentBean();
    }

    public static class MsgBean {
        private String id;
        /**
         * status and type are ints while the ids and the time are strings; an unset int reads 0.
         */
        private int status;
        private int type;
        private String create_time;
        private String user_id;
        private ContentBean content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }
    }

    public static class ContentBean {
        private String qst_id;
        private String user_id;
        private String text;

        public String getQst_id() {
            return qst_id;
        }

        public void setQst_id(String qst_id) {
            this.qst_id = qst_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
