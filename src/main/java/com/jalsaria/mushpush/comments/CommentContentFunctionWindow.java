/*
 * Shows a bottom-anchored dialog that lists the comments of one work (opus_id), pages through
 * top-level comments, expands child threads and replies inline, toggles likes and posts new
 * comments through a reused CommentInputContentWindow. Data flows from initCommentContent or
 * onLoadMoreRequested through commentTableContent to a network callback, then to
 * updateCommentTableList, which builds beans, and on to updateCommentTableContent, which appends a
 * page or rebuilds the adapter. Each new adapter gets its row callbacks from playerListener, and
 * those callbacks route back into the request, like and input methods. The methods share page,
 * comment_count, commentTableList (the last page only), reply_name and offsetY as mutable state.
 * setOnCommentContentChangeListener has to be called before the first response arrives, because
 * every count update calls the listener without a null check.
 */
package com.jalsaria.mushpush.comments;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.comments.adapter.CommentDialogMutiAdapter;
import com.jalsaria.mushpush.comments.bean.CommentBean;
import com.jalsaria.mushpush.comments.bean.CommentChildBean;
import com.jalsaria.mushpush.comments.bean.CommentReplyBean;
import com.jalsaria.mushpush.comments.utils.RecyclerViewUtil;
import com.jalsaria.mushpush.request.OpusCommentStarRequest;
import com.jalsaria.mushpush.request.OpusCommentSubmitRequest;
import com.jalsaria.mushpush.request.OpusCommentTableRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The dialog is the click handler for the close icon and the send bar, and it is also the
 * adapter's load-more listener, so onClick and onLoadMoreRequested are its entry points from those
 * views.
 */
public class CommentContentFunctionWindow extends Dialog implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private Context context;

    /**
     * Root view, inflated once in the constructor; every child view is looked up from it.
     */
    private View comment_content_table_layout;

    private RecyclerView comment_table;
    private LinearLayout comment_send_layout;
    private RelativeLayout comment_no_layout;
    private ImageView comment_avatar;
    private ImageView window_close;
    private TextView comment_counts;
    //adapter
    private CommentDialogMutiAdapter commentDialogMutiAdapter;
    private CommentInputContentWindow commentInputContentWindow;

    /**
     * Id of the work being shown, set by initCommentContent and sent with every list, thread and
     * submit request.
     */
    private String opus_id;

    //输入框距离列表顶的距离
    private int offsetY;
    //回复昵称
    private String reply_name;
    /*评论列表相关*/
    private List<TopCommentBean> commentTable;
    /**
     * Holds only the beans of the most recently parsed top-level page, because each parse replaces
     * it; onLoadMoreRequested uses its size to decide whether another page exists.
     */
    private List<CommentBean> commentTableList;
    /**
     * Backing list handed to the adapter. Top-level pages are cleared or appended here, while
     * child and reply rows are inserted through the adapter's addData.
     */
    private List<MultiItemEntity> commentTableContent;
    private List<CommentChildBean> commentChildContent;
    private List<CommentReplyBean> commentReplyContent;

    /**
     * Total comments for the work, taken from each parsed page's "total" and raised by one after
     * each successful post, then reported through CommentContentChange.
     */
    private int comment_count;
    private OpusCommentTableRequest productionCommentTableRequest;
    private OpusCommentSubmitRequest productionCommentSubmitRequest;
    private OpusCommentStarRequest opusCommentStarRequest;

    //分页加载相关
    private int page;
    /**
     * Page size used by onLoadMoreRequested: a page with fewer than 10 items is treated as the
     * last one.
     */
    private int totalCount = 10;
    private RecyclerViewUtil recyclerViewUtil;
    //评论数量改变
    private CommentContentChange commentContentChange;

    /**
     * Host callback for the displayed count. It is called on every page parse, thread expansion
     * and successful post; a missing listener throws inside the surrounding try, and the rest of
     * that update is skipped.
     */
    public interface CommentContentChange {
        void onCommentCountChange(long comment_count);
    }

    /**
     * Builds the whole view tree and the input window at construction time; no data is requested
     * until initCommentContent runs.
     */
    public CommentContentFunctionWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);
        this.context = context;
        initCommentContentLayout();
    }

    private void initCommentContentLayout() {
        comment_content_table_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_comment_content, null);
        comment_table = comment_content_table_layout.findViewById(R.id.comment_table);
        comment_send_layout = comment_content_table_layout.findViewById(R.id.comment_send_layout);
        comment_no_layout = comment_content_table_layout.findViewById(R.id.comment_no_layout);
        comment_avatar = comment_content_table_layout.findViewById(R.id.comment_avatar);
        window_close = comment_content_table_layout.findViewById(R.id.window_close);
        comment_counts = comment_content_table_layout.findViewById(R.id.comment_counts);
        window_close.setOnClickListener(this);
        comment_send_layout.setOnClickListener(this);
        setContentView(comment_content_table_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Full width, wrapped height and bottom gravity make the dialog rise as a sheet from the
        // bottom edge; these are applied after setContentView on the dialog's own window.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Created once, so every adapter built later by initCommentTableAdapter wraps this same
        // list object.
        commentTableContent = new ArrayList<>();
        recyclerViewUtil = new RecyclerViewUtil();
        initCommentInputWindow();
    }

    //评论窗口
    private void initCommentInputWindow() {
        // One input window serves every post; each initInputTextMsgDialog call replaces its send
        // listener, so the most recent target wins. Input is capped at 120 characters.
        commentInputContentWindow = new CommentInputContentWindow(context);
        commentInputContentWindow.setHintStr("留下你的精彩评论吧**");
        commentInputContentWindow.setMaxCount(120);
        comment_counts.setText("0");
    }

    /**
     * Public entry point: resets to page 1, shows the user's avatar and requests top-level
     * comments (empty parent id). The dialog is shown at once, and the list fills when the
     * callback returns.
     */
    public void initCommentContent(String opus_id) {
        this.opus_id = opus_id;
        Log.e("+++++", "<<<<" + opus_id);
        page = 1;
        // A logged-in user's avatar is loaded as a circle; otherwise a fixed placeholder is set as
        // the background.
        if (MuchPushApp.muchPush.isUserLogin) {
            ImagePlayerUtils.getPlayer().circleImgLoad(context, comment_avatar, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
        } else {
            comment_avatar.setBackgroundResource(R.mipmap.user_avatar_log);
        }
        commentTableContent("", page, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("<<<<<<", "<<<<<<" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The outer "data" holds another JSON object as a string, which is parsed
                    // again downstream. When it is null, only the header count is reset to 0 and
                    // the list is left as it was.
                    if (!object.isNull("data")) {
                        updateCommentTableList(object.getString("data"), page);
                    } else {
                        comment_counts.setText("0");
                    }
                } catch (Exception e) {
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        show();
    }

    /*评论列表*/
    private void updateCommentTableList(String response, int page) {
        // Expects an object with "total" and a "data" array. commentTableList is replaced before
        // parsing, so a null inner "data" still passes an empty list on; on page 1 this empties
        // the list and shows the no-comments view.
        try {
            commentTableList = new ArrayList<>();
            JSONObject object = new JSONObject(response);
            if (!object.isNull("data")) {
                // For example, a total of 37 sets comment_count to 37, reports 37 to the host and
                // shows it formatted by getPlayerCount.
                comment_count = object.getInt("total");
                commentContentChange.onCommentCountChange(comment_count);
                comment_counts.setText(StringUtils.getString().getPlayerCount(comment_count));
                commentTable = GsonUtils.gsonToList(object.getString("data"), TopCommentBean.class);
                Log.e("+++++", "<<<<" + commentTable.size());
                for (int i = 0; i < commentTable.size(); i++) {
                    CommentBean bean = new CommentBean();
                    bean.setId(commentTable.get(i).getId());
                    bean.setParentId(commentTable.get(i).getParentId());
                    bean.setAvatar(commentTable.get(i).getUser().getAvatar().getPictureUrl());
                    bean.setUserId(commentTable.get(i).getUser().getId());
                    bean.setNick(commentTable.get(i).getUser().getName());
                    bean.setCreateTime(commentTable.get(i).getCreateTime());
                    bean.setReplyCount(commentTable.get(i).getReplyCount());
                    bean.setLikeCount(commentTable.get(i).getLikeCount());
                    bean.setLiked(commentTable.get(i).getLiked());
                    bean.setComment(commentTable.get(i).getComment());
                    // Each top-level bean starts with an empty reply list; replies are later
                    // inserted as separate adapter rows instead.
                    bean.setReplyContentList(new ArrayList<CommentReplyBean>());
                    commentTableList.add(bean);
                }
            }
            updateCommentTableContent(page, commentTableList);
        } catch (Exception e) {
            Log.e("++++++", e.toString());
        }
    }

    //点赞评论列表更新
    private void updateCommentListStatus(String id, boolean isLike, int likeType, int position) {
        // Sends the like toggle; the server's "avail" gives the resulting state. likeType picks
        // the row class: 1 is a top comment, 2 a child, 3 a reply. For example, a count of 5
        // becomes 6 on "YES" and 4 on "NO"; any other value keeps the count but is still stored as
        // the liked flag. Parse failures are dropped silently.
        opusCommentStarRequest = new OpusCommentStarRequest(context);
        opusCommentStarRequest.getCommentStatusSubmit(id, isLike, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("data")) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        //是否喜欢
                        String avail = data.getString("avail");
                        // The row is read at the position captured when it was tapped, and its
                        // class must match likeType, or the cast throws and the empty catch drops
                        // the update.
                        MultiItemEntity entity = commentDialogMutiAdapter.getItem(position);
                        if (likeType == 1) {
                            CommentBean bean = (CommentBean) entity;
                            long likeCount = bean.getLikeCount();
                            if (avail.equals("YES")) {
                                likeCount += 1;
                            } else if (avail.equals("NO")) {
                                likeCount -= 1;
                            }
                            bean.setLiked(avail);
                            bean.setLikeCount(likeCount);
                            // Full refresh; closeDefaultAnimator turned off animations, so the row
                            // redraws in place.
                            commentDialogMutiAdapter.notifyDataSetChanged();
                        } else {
                            if (likeType == 2) {
                                CommentChildBean bean = (CommentChildBean) entity;
                                long likeCount = bean.getLikeCount();
                                if (avail.equals("YES")) {
                                    likeCount += 1;
                                } else if (avail.equals("NO")) {
                                    likeCount -= 1;
                                }
                                bean.setLiked(avail);
                                bean.setLikeCount(likeCount);
                                commentDialogMutiAdapter.notifyDataSetChanged();
                            } else {
                                if (likeType == 3) {
                                    CommentReplyBean bean = (CommentReplyBean) entity;
                                    long likeCount = bean.getLikeCount();
                                    if (avail.equals("YES")) {
                                        likeCount += 1;
                                    } else if (avail.equals("NO")) {
                                        likeCount -= 1;
                                    }
                                    bean.setLiked(avail);
                                    bean.setLikeCount(likeCount);
                                    commentDialogMutiAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new adapter on every page-1 load and wires the layout manager, zero-length
     * animations, load-more listener and row callbacks; the adapter wraps commentTableContent
     * directly.
     */
    private void initCommentTableAdapter() {
        commentDialogMutiAdapter = new CommentDialogMutiAdapter(context, commentTableContent);
        comment_table.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        comment_table.setLayoutManager(linearLayoutManager);
        closeDefaultAnimator(comment_table);
        // The load-more listener is bound to the RecyclerView before the adapter is attached to
        // it.
        commentDialogMutiAdapter.setOnLoadMoreListener(this, comment_table);
        comment_table.setAdapter(commentDialogMutiAdapter);
        // Row callbacks are registered on each new adapter because the previous adapter and its
        // listeners are replaced.
        playerListener();
    }

    /*更新列表内容*/
    private void updateCommentTableContent(int page, List<CommentBean> list) {
        //加载下一页内容
        if (page > 1) {
            // Later pages hide the empty view and append to the shared list, while page 1 clears
            // it, refills it and builds a new adapter. For example, a first page of 10 followed by
            // a page of 4 leaves 14 rows.
            comment_no_layout.setVisibility(View.GONE);
            commentTableContent.addAll(list);
            // The page is appended to the adapter's own list, so the list keeps its place and more
            // can be asked for again.
            commentDialogMutiAdapter.setNewData(commentTableContent);
        } else {
            commentTableContent.clear();
            commentTableContent.addAll(list);
            // An empty first page shows the no-comments layout.
            if (list.size() > 0) {
                comment_no_layout.setVisibility(View.GONE);
            } else {
                comment_no_layout.setVisibility(View.VISIBLE);
            }
            initCommentTableAdapter();
        }
    }

    /**
     * Public. Parses a thread's replies and inserts them as rows starting at position. Each
     * reply's parent name is reply_name, which is the name passed by the last child callback.
     */
    public void updateCommentReplyList(String response, int position) {
        try {
            JSONObject object = new JSONObject(response);
            if (!object.isNull("data")) {
                // This response's "total" counts the thread only; the header keeps the work's
                // count.
                commentContentChange.onCommentCountChange(comment_count);
                comment_counts.setText(StringUtils.getString().getPlayerCount(comment_count));
                commentReplyContent = new ArrayList<>();
                // commentTable is shared scratch space: every parse overwrites it.
                commentTable = GsonUtils.gsonToList(object.getString("data"), TopCommentBean.class);
                for (int i = 0; i < commentTable.size(); i++) {
                    CommentReplyBean bean = new CommentReplyBean();
                    bean.setId(commentTable.get(i).getId());
                    bean.setParentId(commentTable.get(i).getParentId());
                    bean.setParentName(reply_name);
                    bean.setUserId(commentTable.get(i).getUser().getId());
                    bean.setAvatar(commentTable.get(i).getUser().getAvatar().getPictureUrl());
                    bean.setNick(commentTable.get(i).getUser().getName());
                    bean.setCreateTime(commentTable.get(i).getCreateTime());
                    bean.setComment(commentTable.get(i).getComment());
                    bean.setLiked(commentTable.get(i).getLiked());
                    bean.setLikeCount(commentTable.get(i).getLikeCount());
                    bean.setReplyCount(commentTable.get(i).getReplyCount());
                    commentReplyContent.add(bean);
                }
                // Inserts every reply starting at position and shifts later rows down; for
                // example, 3 replies at position 5 occupy positions 5 to 7.
                commentDialogMutiAdapter.addData(position, commentReplyContent);
                commentDialogMutiAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("++++++", e.toString());
        }
    }

    /*列表监听*/
    private void playerListener() {
        /*评论评审列表点赞监听*/
        commentDialogMutiAdapter.setOnCommentTablePlayerListener(new CommentDialogMutiAdapter.CommentTableChange() {
            // Opens the tapped user's profile, but only when ClickUtils.onDoubleClick returns
            // true.
            @Override
            public void onUserAvatarCheck(View view, String user_id) {
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getUserPageAction(context, user_id);
                }

            }

            @Override
            public void onCommentItemCheck(View view, String comment_id, int position) {
                // Tapping a comment body opens the input with is_comment false, so the new comment
                // becomes a child row at position, or a top-level row when position is 0.
                initInputTextMsgDialog(view, false, comment_id, position);
            }

            @Override
            public void onCommentLikeCheck(View view, String comment_id, int likeType, boolean isLike, int position) {
                updateCommentListStatus(comment_id, isLike, likeType, position);
            }

            @Override
            public void onCommentChildCheck(View view, String child_id, String name, int position) {
                // reply_name is shared state: it is stored here and read later when replies are
                // built or when a reply is posted.
                reply_name = name;
                Log.e("+++++", "<<<<" + reply_name);
                initInputTextMsgDialog(view, true, child_id, position);
            }

            @Override
            public void onCommentChildOpen(View view, String child_id, String name, int position) {
                reply_name = name;
                Log.e("+++++", "<<<<" + reply_name);
                // Requests only page 1 of the thread under child_id and inserts it at the tapped
                // position.
                commentTableContent(child_id, 1, true, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.isNull("data")) {
                                updateCommentReplyList(object.getString("data"), position);
                            }
                        } catch (Exception e) {
                            try {
                                Log.e("++++++", e.toString());
                            } catch (Exception ee) {
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCommentItemTabOpen(View view, String comment_id, int position) {
                // Expands a top comment: page 1 of its direct children is inserted at position by
                // updateCommentChildList.
                commentTableContent(comment_id, 1, true, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.isNull("data")) {
                                updateCommentChildList(object.getString("data"), position);
                            }
                        } catch (Exception e) {
                            Log.e("++++++", e.toString());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCommentItemTabClose(View view, int position) {
                commentDialogMutiAdapter.addData(position, new ArrayList<>());
                commentDialogMutiAdapter.notifyDataSetChanged();
            }
        });

        // recyclerViewUtil is created in the constructor; its scroll listener is attached to the
        // list each time an adapter is built.
        if (recyclerViewUtil != null) {
            recyclerViewUtil.initScrollListener(comment_table);
        }
    }

    /**
     * Works like the reply path but builds CommentChildBean rows with empty reply lists. Here
     * addData runs even when "data" is null, inserting an empty list, and parse failures are
     * ignored without a log.
     */
    private void updateCommentChildList(String response, int position) {
        try {
            commentChildContent = new ArrayList<>();
            JSONObject object = new JSONObject(response);
            if (!object.isNull("data")) {
                // As with replies, the thread's "total" leaves the work's count as it is.
                commentContentChange.onCommentCountChange(comment_count);
                comment_counts.setText(StringUtils.getString().getPlayerCount(comment_count));
                commentTable = GsonUtils.gsonToList(object.getString("data"), TopCommentBean.class);
                for (int i = 0; i < commentTable.size(); i++) {
                    CommentChildBean bean = new CommentChildBean();
                    bean.setId(commentTable.get(i).getId());
                    bean.setParentId(commentTable.get(i).getParentId());
                    bean.setNick(commentTable.get(i).getUser().getName());
                    bean.setAvatar(commentTable.get(i).getUser().getAvatar().getPictureUrl());
                    bean.setCreateTime(commentTable.get(i).getCreateTime());
                    bean.setComment(commentTable.get(i).getComment());
                    bean.setLiked(commentTable.get(i).getLiked());
                    bean.setLikeCount(commentTable.get(i).getLikeCount());
                    bean.setReplyCount(commentTable.get(i).getReplyCount());
                    bean.setReplyContentList(new ArrayList<CommentReplyBean>());
                    commentChildContent.add(bean);
                }
            }
            commentDialogMutiAdapter.addData(position, commentChildContent);
            commentDialogMutiAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /*评审评论*/
    private void initInputTextMsgDialog(View view, boolean is_comment, String comment_id, int position) {
        // Closes any open input first, so only the listener installed below stays active.
        dismissInputDialog();
        if (view != null) {
            // getTop is the tapped row's offset inside the list, and scrolling by it brings that
            // row to the top. For example, a top of 420 px scrolls 420 px, and the error path
            // scrolls back by -420.
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }

        // The listener captures this call's is_comment, comment_id and position; the next call
        // replaces it.
        commentInputContentWindow.setOnCommentInputChangeListener(new CommentInputContentWindow.CommentInputChange() {
            @Override
            public void onTextSend(View view, String msg) {
                // When the user is not logged in, the message is not sent and the login flow
                // starts instead.
                if (MuchPushApp.muchPush.isUserLogin) {
                    productionCommentSubmitRequest = new OpusCommentSubmitRequest(context);
                    // The text is Base64-encoded by StringUtils before sending, and comment_id is
                    // the parent id (null for a new top-level comment from the send bar).
                    productionCommentSubmitRequest.getProductionCommentSubmit(opus_id, comment_id, StringUtils.getString().setStringBase64(msg), true, new BaseRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Log.e("+++++", "<<<<<" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (!object.isNull("data")) {
                                    // Every post whose response carries data counts as one more
                                    // comment; the header and host are updated before the row is
                                    // inserted.
                                    comment_count += 1;
                                    comment_counts.setText(StringUtils.getString().getPlayerCount(comment_count));
                                    commentContentChange.onCommentCountChange(comment_count);
                                    TopCommentBean bean = GsonUtils.gsonToBean(object.getString("data"), TopCommentBean.class);
                                    // Row type: is_comment true makes a CommentReplyBean;
                                    // otherwise position 0 makes a top-level CommentBean at the
                                    // top (the send bar passes 0), and any other position makes a
                                    // CommentChildBean at that position.
                                    if (is_comment) {
                                        CommentReplyBean replyBean = new CommentReplyBean();
                                        replyBean.setId(bean.getId());
                                        replyBean.setParentId(bean.getParentId());
                                        replyBean.setParentName(reply_name);
                                        replyBean.setUserId(bean.getUser().getId());
                                        replyBean.setAvatar(bean.getUser().getAvatar().getPictureUrl());
                                        replyBean.setNick(bean.getUser().getName());
                                        replyBean.setLikeCount(bean.getLikeCount());
                                        replyBean.setReplyCount(bean.getReplyCount());
                                        replyBean.setCreateTime(bean.getCreateTime());
                                        replyBean.setLiked(bean.getLiked());
                                        replyBean.setComment(bean.getComment());
                                        commentDialogMutiAdapter.addData(position, replyBean);
                                        commentDialogMutiAdapter.notifyDataSetChanged();
                                    } else {
                                        if (position == 0) {
                                            CommentBean commentBean = new CommentBean();
                                            commentBean.setId(bean.getId());
                                            commentBean.setParentId(bean.getParentId());
                                            commentBean.setAvatar(bean.getUser().getAvatar().getPictureUrl());
                                            commentBean.setNick(bean.getUser().getName());
                                            commentBean.setUserId(bean.getUser().getId());
                                            commentBean.setCreateTime(bean.getCreateTime());
                                            commentBean.setComment(bean.getComment());
                                            commentBean.setLikeCount(bean.getLikeCount());
                                            commentBean.setReplyCount(bean.getReplyCount());
                                            commentBean.setLiked(bean.getLiked());
                                            // The first comment on a work with no comments hides
                                            // the no-comments view.
                                            if (comment_no_layout.getVisibility() == View.VISIBLE) {
                                                comment_no_layout.setVisibility(View.GONE);
                                            }
                                            commentDialogMutiAdapter.addData(position, commentBean);
                                            commentDialogMutiAdapter.notifyDataSetChanged();
                                        } else {
                                            CommentChildBean childBean = new CommentChildBean();
                                            childBean.setId(bean.getId());
                                            childBean.setParentId(bean.getParentId());
                                            childBean.setUserId(bean.getUser().getId());
                                            childBean.setAvatar(bean.getUser().getAvatar().getPictureUrl());
                                            childBean.setNick(bean.getUser().getName());
                                            childBean.setCreateTime(bean.getCreateTime());
                                            childBean.setComment(bean.getComment());
                                            childBean.setLikeCount(bean.getLikeCount());
                                            childBean.setLiked(bean.getLiked());
                                            childBean.setReplyContentList(new ArrayList<>());
                                            commentDialogMutiAdapter.addData(position, childBean);
                                            commentDialogMutiAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                                // The input is cleared after any parsed response, including one
                                // with null data, but not on a request error or a parse failure.
                                commentInputContentWindow.clearCommentInput();
                            } catch (Exception e) {
                                Log.e("+++++", e.toString());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            // Undoes the scroll made when the input was opened.
                            scrollLocation(-offsetY);
                        }
                    });
                } else {
                    UserStatusUtils.getUserStatus().getUserLoginAction(context);
                }
            }
        });

        commentInputContentWindow.commentInputOpen();

    }

    /**
     * Closes the input window if it exists; the constructor always creates it, so the check only
     * matters before initialization.
     */
    private void dismissInputDialog() {
        if (commentInputContentWindow != null) {
            commentInputContentWindow.cancel();
        }
    }

    /**
     * Scrolls by a relative pixel amount, where positive values move the content up; any exception
     * is printed rather than thrown.
     */
    public void scrollLocation(int top) {
        try {
            comment_table.smoothScrollBy(0, top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //评论列表
    private void commentTableContent(String parent_id, int page, boolean showPg, BaseRequest.RequestCallback callback) {
        // A new request object is created per call. An empty parent_id requests top-level comments
        // and a comment id requests that comment's children; the page is sent as a string, and
        // showPg is passed through (false for load-more).
        productionCommentTableRequest = new OpusCommentTableRequest(context);
        productionCommentTableRequest.getCommentTableContent(opus_id, parent_id, String.valueOf(page), showPg, callback);
    }

    /**
     * Zero durations and disabled change animations let the full refreshes after likes and inserts
     * redraw in place. The cast relies on the list's animator being a SimpleItemAnimator.
     */
    public void closeDefaultAnimator(RecyclerView mRecyclerView) {
        if (mRecyclerView == null) return;
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /*列表加载*/
    @Override
    public void onLoadMoreRequested() {
        Log.e("++++++", "下拉到底了");
        // Judges by the last page's size only. For example, a page of 10 raises page to 2 and
        // fetches it; if page 2 returns 4, then 4 < 10 ends loading on the next request.
        if (commentTableList.size() < totalCount) {
            commentDialogMutiAdapter.loadMoreEnd(false);
        } else {
            commentDialogMutiAdapter.loadMoreEnd(true);
            // page is raised before the request, so the callback passes the new number and
            // updateCommentTableList appends rather than rebuilds.
            page++;
            commentTableContent("", page, false, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (!object.isNull("data")) {
                            updateCommentTableList(object.getString("data"), page);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The send bar opens the input for a new top-level comment: no view so no scroll, a null
        // parent id and position 0.
        switch (v.getId()) {
            case R.id.comment_send_layout:
                initInputTextMsgDialog(null, false, null, 0);
                break;
            case R.id.window_close:
                cancel();
                break;
        }
    }

    /**
     * Call before initCommentContent, since count updates call this listener without a null check.
     */
    public void setOnCommentContentChangeListener(CommentContentChange commentContentChange) {
        this.commentContentChange = commentContentChange;
    }
}
