package com.jalsaria.mushpush.comments.bean;

/**
 * Row of the comment list for a comment on a comment (item type 2), built from a TopCommentBean:
 * the same fields as a top-level comment.
 */
public class CommentChildBean extends CommentBean {

    /**
     * 2 instead of 1, so the list gives a child comment its own layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
