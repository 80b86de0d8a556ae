/*
 * Server comment on a work, nesting full UserInfoBean and OpusBean objects beside the plain ids;
 * the comment list rows CommentBean, CommentChildBean and CommentReplyBean hold the same comment
 * in flat form, with userId, nick and an avatar string instead of nested objects.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class TopCommentBean implements Serializable {

    private long id;
    /**
     * Id of the comment this one answers; the value for a comment with no parent is decided by the
     * server, and an absent member reads as 0.
     */
    private long parentId;
    private UserInfoBean user;
    private OpusBean opus;
    private long opusId;
    /**
     * Kept as the text the server sends; nothing here parses it.
     */
    private String createTime;
    private String comment;
    /**
     * A string like OpusVoicedBean.liked, not a boolean; null when absent.
     */
    private String liked;
    private long likeCount;
    /**
     * A count only; the replies themselves are not carried here.
     */
    private long replyCount;
    private int serialNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public OpusBean getOpus() {
        return opus;
    }

    public void setOpus(OpusBean opus) {
        this.opus = opus;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }
}
