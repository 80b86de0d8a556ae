/*
 * Binds a flat list of three kinds of comment row (parent, child and reply) into a RecyclerView
 * through BaseMultiItemQuickAdapter, choosing the layout and bean class from each item's view type
 * 1, 2 or 3. Each bind method fills in the avatar, nick, content, time and like count. It then
 * attaches click handlers that forward taps on the avatar, row, expand link and like button to the
 * one CommentTableChange listener, with the comment id, a numeric level and a list position. Apart
 * from marking a parent bean as open, the adapter changes no data itself, and reacting to each
 * event is left to the listener. That listener must be set before any row is tapped.
 */
package com.jalsaria.mushpush.comments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.comments.bean.CommentBean;
import com.jalsaria.mushpush.comments.bean.CommentChildBean;
import com.jalsaria.mushpush.comments.bean.CommentReplyBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.List;

public class CommentDialogMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;

    /**
     * A scratch field that each click handler overwrites just before calling the listener. Like
     * taps store the row's own adapter position, while row, expand and child-open taps store the
     * position after it.
     */
    private int pos;

    /**
     * The receiver of every row event, set through setOnCommentTablePlayerListener. Each handler
     * calls it with no null check, so it must be set before the first tap.
     */
    private CommentTableChange commentTableChange;

    public CommentDialogMutiAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;

        // An item's view type decides both its layout and the cast in convert: type 1 must be a
        // CommentBean, 2 a CommentChildBean and 3 a CommentReplyBean.
        addItemType(1, R.layout.layout_item_comment_new);
        addItemType(2, R.layout.layout_item_comment_child_new);
        addItemType(3, R.layout.layout_item_comment_reply_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // Any other view type matches no case and nothing is bound.
        switch (helper.getItemViewType()) {
            case 1:
                //  父评论数据绑定

                bindCommentParent(helper, (CommentBean) item);

                break;
            case 2:
                //  子评论数据绑定

                bindCommentChild(helper, (CommentChildBean) item);

                break;
            case 3:
                //  回复评论数据绑定

                bindCommentReply(helper, (CommentReplyBean) item);

                break;
        }
    }

    private void bindCommentParent(BaseViewHolder helper, CommentBean commentBean) {

        ImageView commentAvatar = helper.itemView.findViewById(R.id.comment_avatar);
        ImageView likeLog = helper.itemView.findViewById(R.id.like_log);
        TextView commentNick = helper.itemView.findViewById(R.id.comment_nick);
        TextView submitTime = helper.itemView.findViewById(R.id.submit_time);
        TextView likeCount = helper.itemView.findViewById(R.id.like_count);
        TextView commentContent = helper.itemView.findViewById(R.id.comment_content);
        TextView commentStrOpen = helper.itemView.findViewById(R.id.comment_str_open);
        LinearLayout likeBtn = helper.itemView.findViewById(R.id.like_btn);

        ImagePlayerUtils.getPlayer().circleImgLoad(context, commentAvatar, commentBean.getAvatar());

        commentNick.setText(commentBean.getNick());
        // The content goes through StringUtils.getStringBase64 and the like count through
        // getPlayerCount before display, so the displayed format is decided there.
        commentContent.setText(StringUtils.getString().getStringBase64(commentBean.getComment()));
        likeCount.setText(StringUtils.getString().getPlayerCount(commentBean.getLikeCount()));
        submitTime.setText(commentBean.getCreateTime());

        // Only the exact strings YES and NO are handled. Any other value leaves the icon
        // background unchanged, and the like button then sends nothing.
        if (commentBean.getLiked().equals("YES")) {
            likeLog.setBackgroundResource(R.mipmap.like_at_log);
        } else if (commentBean.getLiked().equals("NO")) {
            likeLog.setBackgroundResource(R.mipmap.like01_no_log);
        }

        // The expand link is shown only when the comment has at least one reply.
        if (commentBean.getReplyCount() == 0) {
            commentStrOpen.setVisibility(View.GONE);
        } else {
            commentStrOpen.setVisibility(View.VISIBLE);
        }

        commentAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar taps pass only the user id, converted to a string.
                commentTableChange.onUserAvatarCheck(view, String.valueOf(commentBean.getUserId()));
            }
        });

        //  查看单个评论
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This reports the position after the row: a parent at adapter position 4 passes
                // 5.
                pos = helper.getAdapterPosition() + 1;

                commentTableChange.onCommentItemCheck(view, String.valueOf(commentBean.getId()), pos);
            }
        });

        //  展开回复评论
        commentStrOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pos = helper.getAdapterPosition() + 1;

                // The first tap asks the listener to open the comment and marks the bean open, so
                // later taps only show a toast. The flag lives on the bean, so it survives
                // rebinding of the row.
                if (commentBean.isOpen()) {
                    Toast.makeText(context, "详情已展开", Toast.LENGTH_SHORT).show();
                } else {
                    commentTableChange.onCommentItemTabOpen(view, String.valueOf(commentBean.getId()), pos);
                    commentBean.setOpen(true);
                }

            }
        });

        //  点赞评论
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like taps report the row's own position and level 1. like is true when the
                // current value is NO and false when it is YES, so the listener receives the
                // requested new state.
                pos = helper.getAdapterPosition();

                if (commentBean.getLiked().equals("YES")) {
                    commentTableChange.onCommentLikeCheck(view, String.valueOf(commentBean.getId()), 1, false, pos);
                } else if (commentBean.getLiked().equals("NO")) {
                    commentTableChange.onCommentLikeCheck(view, String.valueOf(commentBean.getId()), 1, true, pos);
                }

            }
        });
    }

    private void bindCommentChild(BaseViewHolder helper, CommentChildBean commentChildBean) {

        ImageView commentAvatar = helper.itemView.findViewById(R.id.comment_avatar);
        ImageView likeLog = helper.itemView.findViewById(R.id.like_log);
        TextView commentNick = helper.itemView.findViewById(R.id.comment_nick);
        TextView commentContent = helper.itemView.findViewById(R.id.comment_content);
        TextView submitTime = helper.itemView.findViewById(R.id.submit_time);
        TextView commentStrOpen = helper.itemView.findViewById(R.id.comment_str_open);
        TextView likeCount = helper.itemView.findViewById(R.id.like_count);
        LinearLayout likeBtn = helper.itemView.findViewById(R.id.like_btn);

        ImagePlayerUtils.getPlayer().circleImgLoad(context, commentAvatar, commentChildBean.getAvatar());

        commentNick.setText(commentChildBean.getNick());
        commentContent.setText(StringUtils.getString().getStringBase64(commentChildBean.getComment()));
        submitTime.setText(commentChildBean.getCreateTime());
        likeCount.setText(StringUtils.getString().getPlayerCount(commentChildBean.getLikeCount()));

        // Child rows show the expand link under the same rule as parents.
        if (commentChildBean.getReplyCount() == 0) {
            commentStrOpen.setVisibility(View.GONE);
        } else {
            commentStrOpen.setVisibility(View.VISIBLE);
        }

        if (commentChildBean.getLiked().equals("YES")) {
            likeLog.setBackgroundResource(R.mipmap.like_at_log);
        } else if (commentChildBean.getLiked().equals("NO")) {
            likeLog.setBackgroundResource(R.mipmap.like01_no_log);
        }

        commentAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commentTableChange.onUserAvatarCheck(view, String.valueOf(commentChildBean.getUserId()));
            }
        });

        //  展开回复评论
        commentStrOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This checks the bean's open flag like the parent handler does, but it leaves the
                // flag unchanged after calling the listener.
                if (commentChildBean.isOpen()) {
                    Toast.makeText(context, "详情已展开", Toast.LENGTH_SHORT).show();
                } else {

                    pos = helper.getAdapterPosition() + 1;

                    // The child's nick is passed along with its id and the position after the row.
                    commentTableChange.onCommentChildOpen(view, String.valueOf(commentChildBean.getId()),
                            commentChildBean.getNick(), pos);
                }
            }
        });

        //  查看回复列表
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row tap goes to onCommentChildCheck with the same id, nick and next-position
                // arguments as the expand link, without consulting the open flag.
                pos = helper.getAdapterPosition() + 1;

                commentTableChange.onCommentChildCheck(view, String.valueOf(commentChildBean.getId()),
                        commentChildBean.getNick(), pos);

            }
        });

        //  点赞评论
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This uses the same like logic as the parent row, with level 2 and the row's own
                // position.
                pos = helper.getAdapterPosition();

                if (commentChildBean.getLiked().equals("YES")) {
                    commentTableChange.onCommentLikeCheck(view, String.valueOf(commentChildBean.getId()), 2, false, pos);
                } else if (commentChildBean.getLiked().equals("NO")) {
                    commentTableChange.onCommentLikeCheck(view, String.valueOf(commentChildBean.getId()), 2, true, pos);
                }

            }
        });
    }

    /**
     * Reply rows show both the replier's nick and the name from getParentName. They have no expand
     * link and no whole-row tap handler, only like and avatar taps.
     */
    private void bindCommentReply(BaseViewHolder helper, CommentReplyBean commentReplyBean) {

        ImageView replyAvatar = helper.itemView.findViewById(R.id.reply_avatar);
        TextView replyNick = helper.itemView.findViewById(R.id.reply_nick);
        TextView parentNick = helper.itemView.findViewById(R.id.parent_nick);
        TextView replyContent = helper.itemView.findViewById(R.id.reply_content);
        TextView submitTime = helper.itemView.findViewById(R.id.submit_time);
        ImageView likeLog = helper.itemView.findViewById(R.id.like_log);
        TextView likeCount = helper.itemView.findViewById(R.id.like_count);
        LinearLayout likeBtn = helper.itemView.findViewById(R.id.like_btn);

        ImagePlayerUtils.getPlayer().circleImgLoad(context, replyAvatar, commentReplyBean.getAvatar());

        replyNick.setText(commentReplyBean.getNick());
        parentNick.setText(commentReplyBean.getParentName());
        replyContent.setText(StringUtils.getString().getStringBase64(commentReplyBean.getComment()));
        submitTime.setText(commentReplyBean.getCreateTime());
        likeCount.setText(StringUtils.getString().getPlayerCount(commentReplyBean.getLikeCount()));

        // Any value other than YES gets the unliked icon, so every reply row sets an icon, unlike
        // parent and child rows.
        if (commentReplyBean.getLiked().equals("YES")) {
            likeLog.setBackgroundResource(R.mipmap.like_at_log);
        } else {
            likeLog.setBackgroundResource(R.mipmap.like01_no_log);
        }

        //  点赞评论
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pos = helper.getAdapterPosition();

                // Level 3 is used here; like is false for YES and true for any other value.
                if (commentReplyBean.getLiked().equals("YES")) {
                    commentTableChange.onCommentLikeCheck(view, String.valueOf(commentReplyBean.getId()), 3, false, pos);
                } else {
                    commentTableChange.onCommentLikeCheck(view, String.valueOf(commentReplyBean.getId()), 3, true, pos);
                }
            }
        });


        replyAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commentTableChange.onUserAvatarCheck(view, String.valueOf(commentReplyBean.getUserId()));
            }
        });

    }

    public void setOnCommentTablePlayerListener(CommentTableChange commentTableChange) {
        this.commentTableChange = commentTableChange;
    }

    /**
     * Callbacks raised by the row handlers. The level argument of onCommentLikeCheck is 1, 2 or 3
     * by row kind, and pos is the row's own position for likes or the position after it for open
     * and check events.
     */
    public interface CommentTableChange {

        void onUserAvatarCheck(View view, String userId);

        //  父评论回调

        //  查看单个父评论
        void onCommentItemCheck(View view, String commentId, int pos);

        //  展开父评论标签（获取属于父评论的子评论列表）
        void onCommentItemTabOpen(View view, String commentId, int pos);

        //  关闭父评论标签（隐藏属于父评论的子评论列表）
        void onCommentItemTabClose(View view, int pos);

        //  评论点赞、取消点赞（type：1 父评论，2 子评论，3 回复评论）
        void onCommentLikeCheck(View view, String commentId, int type, boolean like, int pos);

        //  子评论回调

        //  展开子评论回复详情（获取属于子评论的回复评论列表）
        void onCommentChildOpen(View view, String commentId, String nick, int pos);

        //  查看单个子评论（查看单个子评论下的所有回复评论）
        void onCommentChildCheck(View view, String commentId, String nick, int pos);
    }
}
