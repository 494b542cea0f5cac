/*
 * Carries one question with its text, price, images, tags, asking user and the viewer's flags and
 * counters, and lets Android pass it between components as a Parcelable. writeToParcel writes
 * every field in a fixed order and the Parcel constructor reads them back in that same order, so
 * both must change together when a field is added. The nested user goes through UserBean's own
 * parcel code. CREATOR is the hook Android uses to rebuild a Question, or an array of them, from a
 * Parcel.
 */
package com.obveren.meida.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Question implements Parcelable {

    private String id;
    private int price;
    private String user_id;
    private int is_anonymous;
    private String create_time;
    private String update_time;
    private int num_of_fav;
    private int num_of_pay;
    private int num_of_unlike;
    private int status;
    private String rank;
    private String rank_seed;
    private String content;
    /**
     * images and tags are the only collection fields, and a Parcel round trip treats a null in
     * each differently; see writeToParcel.
     */
    private List<ImageBean> images;
    private String to_user_id;
    /**
     * The asking user is kept as a full UserBean, next to the plain user_id, and is copied into
     * the parcel with the question.
     */
    private UserBean user;
    private int can_answer;

    private List<String> tags;
    private int is_fav;
    private int is_buy;
    private int is_unlike;
    private int is_free;
    /**
     * num_of_reward is text, unlike the int num_of_ counters, and is parceled with writeString.
     */
    private String num_of_reward;

    public int getNum_of_support() {
        return num_of_support;
    }

    public void setNum_of_support(int num_of_support) {
        this.num_of_support = num_of_support;
    }

    /**
     * num_of_support and is_support are declared after their accessors, and they are the last two
     * fields in the parcel, after num_of_reward.
     */
    private int num_of_support;
    private int is_support;

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getNum_of_fav() {
        return num_of_fav;
    }

    public void setNum_of_fav(int num_of_fav) {
        this.num_of_fav = num_of_fav;
    }

    public int getNum_of_pay() {
        return num_of_pay;
    }

    public void setNum_of_pay(int num_of_pay) {
        this.num_of_pay = num_of_pay;
    }

    public int getNum_of_unlike() {
        return num_of_unlike;
    }

    public void setNum_of_unlike(int num_of_unlike) {
        this.num_of_unlike = num_of_unlike;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRank_seed() {
        return rank_seed;
    }

    public void setRank_seed(String rank_seed) {
        this.rank_seed = rank_seed;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getCan_answer() {
        return can_answer;
    }

    public void setCan_answer(int can_answer) {
        this.can_answer = can_answer;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_unlike() {
        return is_unlike;
    }

    public void setIs_unlike(int is_unlike) {
        this.is_unlike = is_unlike;
    }

    public String getNum_of_reward() {
        return num_of_reward;
    }

    public void setNum_of_reward(String num_of_reward) {
        this.num_of_reward = num_of_reward;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout. The constructor below must read the same types in
     * the same order, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.price);
        dest.writeString(this.user_id);
        dest.writeInt(this.is_anonymous);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeInt(this.num_of_fav);
        dest.writeInt(this.num_of_pay);
        dest.writeInt(this.num_of_unlike);
        dest.writeInt(this.status);
        dest.writeString(this.rank);
        dest.writeString(this.rank_seed);
        dest.writeString(this.content);
        // writeList writes each ImageBean with its own type marker. A null list is written as
        // length -1, which readList in the constructor leaves as the fresh empty list, so null
        // images come back as an empty list.
        dest.writeList(this.images);
        dest.writeString(this.to_user_id);
        // writeParcelable writes the UserBean class name before its fields; a null user is written
        // so that readParcelable gives null back.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.can_answer);
        // For a null list writeStringList writes -1, and createStringArrayList then returns null,
        // so null tags stay null.
        dest.writeStringList(this.tags);
        dest.writeInt(this.is_fav);
        dest.writeInt(this.is_buy);
        dest.writeInt(this.is_unlike);
        dest.writeInt(this.is_free);
        dest.writeString(this.num_of_reward);
        dest.writeInt(this.num_of_support);
        dest.writeInt(this.is_support);
    }

    /**
     * Leaves every field at its Java default: null references and 0 for ints.
     */
    public Question() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so outside
     * code rebuilds a Question through CREATOR.
     */
    protected Question(Parcel in) {
        this.id = in.readString();
        this.price = in.readInt();
        this.user_id = in.readString();
        this.is_anonymous = in.readInt();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.num_of_fav = in.readInt();
        this.num_of_pay = in.readInt();
        this.num_of_unlike = in.readInt();
        this.status = in.readInt();
        this.rank = in.readString();
        this.rank_seed = in.readString();
        this.content = in.readString();
        // A fresh list is created first because readList adds into a list it is given instead of
        // returning one.
        this.images = new ArrayList<ImageBean>();
        in.readList(this.images, ImageBean.class.getClassLoader());
        this.to_user_id = in.readString();
        // The UserBean class loader lets the framework resolve the class name that writeParcelable
        // stored.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.can_answer = in.readInt();
        this.tags = in.createStringArrayList();
        this.is_fav = in.readInt();
        this.is_buy = in.readInt();
        this.is_unlike = in.readInt();
        this.is_free = in.readInt();
        this.num_of_reward = in.readString();
        this.num_of_support = in.readInt();
        this.is_support = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild Questions from a Parcel.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
