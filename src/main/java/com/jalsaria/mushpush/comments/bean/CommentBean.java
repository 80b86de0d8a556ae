/*
 * Row for a top-level comment in a list whose adapter from the com.chad.library adapter library
 * picks each row's layout by getItemType: 1 here, 2 for the CommentChildBean subclass and 3 for
 * CommentReplyBean. Besides the comment's own fields the row carries its replies and an isOpen
 * flag, both of which CommentReplyBean lacks.
 */
package com.jalsaria.mushpush.comments.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Row of the comment list for a top-level comment (item type 1), built from a TopCommentBean.
 */
public class CommentBean implements MultiItemEntity, Serializable {

    private long id;
    private long parentId;
    private long userId;
    /**
     * Avatar is plain text here, not a PicTaskBean as on UserInfoBean.
     */
    private String avatar;
    private String nick;
    private String createTime;
    private String comment;
    private String liked;
    private long likeCount;
    /**
     * replyCount is not derived from replyContentList, so the two can differ.
     */
    private long replyCount;
    /**
     * Null until setReplyContentList is called; for the row to serialize, the list given must be
     * serializable too, as ArrayList is.
     */
    private List<CommentReplyBean> replyContentList;
    /**
     * False for a new row.
     */
    private boolean isOpen;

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

    public List<CommentReplyBean> getReplyContentList() {
        return replyContentList;
    }

    public void setReplyContentList(List<CommentReplyBean> replyContentList) {
        this.replyContentList = replyContentList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Must stay unique among row kinds, since the list tells them apart only by this number.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
