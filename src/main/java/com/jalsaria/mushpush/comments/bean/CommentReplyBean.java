/*
 * Row for a reply in the same list as CommentBean, type 3. It is not a CommentBean subclass, so
 * code that handles CommentBean rows does not take it; it repeats their fields without the reply
 * list and open flag and adds parentName.
 */
package com.jalsaria.mushpush.comments.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Row of the comment list for a reply (item type 3), built from a TopCommentBean; parentName is
 * the nick of the comment replied to.
 */
public class CommentReplyBean implements MultiItemEntity, Serializable {

    private long id;
    /**
     * Id of the comment this reply answers; parentName holds that comment's nick, and the two are
     * set separately, so nothing here keeps them in step.
     */
    private long parentId;
    private long userId;
    private String avatar;
    private String nick;
    private String createTime;
    private String parentName;
    private String comment;
    private String liked;
    private long likeCount;
    /**
     * Its own count of replies, kept even though this row has no list of them.
     */
    private long replyCount;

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    /**
     * 3 must stay different from CommentBean's 1 and CommentChildBean's 2, or the list would give
     * this row the wrong layout.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
