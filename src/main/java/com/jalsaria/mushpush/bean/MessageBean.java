/*
 * Holds one message record that links two UserInfoBean objects, user and targetUser, with its
 * text, creation time and two state fields. The record is serializable, so it can be stored or
 * passed as a whole.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private long id;
    private String comment;
    /**
     * readState and guestBookState are plain strings, so their values pass through exactly as
     * received, with no conversion or checking.
     */
    private String readState;
    /**
     * createTime is kept as text and is never parsed here.
     */
    private String createTime;

    private String guestBookState;

    private UserInfoBean user;
    private UserInfoBean targetUser;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public UserInfoBean getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(UserInfoBean targetUser) {
        this.targetUser = targetUser;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGuestBookState() {
        return guestBookState;
    }

    public void setGuestBookState(String guestBookState) {
        this.guestBookState = guestBookState;
    }
}
