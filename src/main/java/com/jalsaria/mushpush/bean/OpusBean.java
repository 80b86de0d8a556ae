/*
 * Holds one published work as a flat serializable record. It carries its author as a UserInfoBean,
 * a title, content and picture, a review outcome, engagement counters and several flag-like
 * fields. Every member is a plain getter and setter pair with no validation or derived values, so
 * the object holds exactly what was last set.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class OpusBean implements Serializable {

    private long id;
    private UserInfoBean user;
    private String createTime;
    private String opusTitle;
    private String opusContent;
    /**
     * The picture is a nested PicTaskBean rather than a string, so reading it goes through that
     * bean and returns null until it is set.
     */
    private PicTaskBean opusPicture;
    /**
     * examineState and examineComment hold the review result as raw text, and nothing here ties
     * the comment to any particular state.
     */
    private String examineState;
    private String examineComment;
    /**
     * The four counters and hot are long, so values above the int limit of 2,147,483,647 still
     * fit.
     */
    private long playCount;
    private long likeCount;
    private long commentCount;
    private long forwardCount;
    private long hot;
    /**
     * deleteFlag, liked and ad are strings rather than booleans, so their values are kept as text
     * and never turned into true or false here.
     */
    private String deleteFlag;
    private String liked;
    /**
     * serialNumber is the only int field, so unlike the long id it tops out at 2,147,483,647.
     */
    private int serialNumber;
    private String ad;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpusTitle() {
        return opusTitle;
    }

    public void setOpusTitle(String opusTitle) {
        this.opusTitle = opusTitle;
    }

    public String getOpusContent() {
        return opusContent;
    }

    public void setOpusContent(String opusContent) {
        this.opusContent = opusContent;
    }

    public PicTaskBean getOpusPicture() {
        return opusPicture;
    }

    public void setOpusPicture(PicTaskBean opusPicture) {
        this.opusPicture = opusPicture;
    }

    public String getExamineState() {
        return examineState;
    }

    public void setExamineState(String examineState) {
        this.examineState = examineState;
    }

    public String getExamineComment() {
        return examineComment;
    }

    public void setExamineComment(String examineComment) {
        this.examineComment = examineComment;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(long forwardCount) {
        this.forwardCount = forwardCount;
    }

    public long getHot() {
        return hot;
    }

    public void setHot(long hot) {
        this.hot = hot;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
