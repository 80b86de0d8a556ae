/*
 * Opens the app's screens through explicit Android intents, with one method for each destination.
 * Each method builds an Intent that names the target activity class, attaches any arguments as
 * extras under string keys that the receiving screen reads, and calls startActivity on the Context
 * it is given. Most methods add FLAG_ACTIVITY_NEW_TASK. The two main-screen methods instead set
 * CLEAR_TASK together with NEW_TASK, which drops earlier screens from the task. The shared
 * instance from getUserStatus holds no state, so the methods can be called in any order; only
 * getUserPageAction branches.
 */
package com.jalsaria.mushpush.utils;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.ui.activity.AboutUsContentActivity;
import com.jalsaria.mushpush.ui.activity.AdminStatementPageActivity;
import com.jalsaria.mushpush.ui.activity.FriendsPageContentActivity;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.MessageCommentPageActivity;
import com.jalsaria.mushpush.ui.activity.MessagePageActivity;
import com.jalsaria.mushpush.ui.activity.MineCityCheckContentActivity;
import com.jalsaria.mushpush.ui.activity.MineMessageChangeActivity;
import com.jalsaria.mushpush.ui.activity.MinePageContentActivity;
import com.jalsaria.mushpush.ui.activity.MineShareContentActivity;
import com.jalsaria.mushpush.ui.activity.OpusItemUpdateActivity;
import com.jalsaria.mushpush.ui.activity.OpusPageActivity;
import com.jalsaria.mushpush.ui.activity.OpusReadedContentActivity;
import com.jalsaria.mushpush.ui.activity.OpusSubmitPageActivity;
import com.jalsaria.mushpush.ui.activity.PasswordChangeActivity;
import com.jalsaria.mushpush.ui.activity.PhoneBindChangeActivity;
import com.jalsaria.mushpush.ui.activity.PictureOnlineContentActivity;
import com.jalsaria.mushpush.ui.activity.RankPageActivity;
import com.jalsaria.mushpush.ui.activity.ReadPageContentActivity;
import com.jalsaria.mushpush.ui.activity.ScrollOpusTypeContentActivity;
import com.jalsaria.mushpush.ui.activity.ScrollRankContentActivity;
import com.jalsaria.mushpush.ui.activity.SearchContentActivity;
import com.jalsaria.mushpush.ui.activity.SettingPageActivity;
import com.jalsaria.mushpush.ui.activity.UserAdminContentActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.ui.activity.UserPageContentActivity;

public class UserStatusUtils {
    /**
     * Holds the one instance handed out by getUserStatus; it stays null until the first call
     * creates it.
     */
    private static UserStatusUtils userStatus;

    /**
     * Creates the instance on the first call and returns that same object afterwards; since the
     * class keeps no other fields, every method behaves the same on it.
     */
    public static UserStatusUtils getUserStatus() {
        if (userStatus == null) {
            userStatus = new UserStatusUtils();
        }
        return userStatus;
    }

    //登陆
    public void getUserLoginAction(Context context){
        Intent it = new Intent();
        it.setClass(context, UserOnlineContentActivity.class);
        // Android requires NEW_TASK when startActivity is called on a Context that is not an
        // Activity, such as the application context, so these methods work from either kind of
        // caller.
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取重启登陆页面
    public void getUserRestartLoginAction(Context context){
        // The order matters: the task is first cleared with MainActivity as its new root, and the
        // login screen is then started above it, so leaving login lands on a fresh main screen
        // rather than on the screens that were open before.
        getLogExtAction(context);
        getUserLoginAction(context);
    }

    //获取管理人员页面
    public void getUserAdminAction(Context context){
        Intent it = new Intent();
        it.setClass(context, UserAdminContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取首页
    public void getMainLayoutAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MainActivity.class);
        // setFlags replaces any existing flags instead of adding to them; CLEAR_TASK only takes
        // effect together with NEW_TASK, and the pair empties the current task so MainActivity
        // becomes its only screen.
        it.setFlags(FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取排名页面
    public void getScrollRankAction(Context context, int rankType, int menuType, int rankPoint){
        Intent it = new Intent();
        it.setClass(context, ScrollRankContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // The three ints are passed through unchanged; the key strings must match what
        // ScrollRankContentActivity reads, or it gets its default values.
        it.putExtra("rank_type",rankType);
        it.putExtra("rank_menu",menuType);
        it.putExtra("rank_point",rankPoint);
        context.startActivity(it);
    }

    //获取作品界面
    public void getScrollOpusAction(Context context, int opusType, String userId, String opusId){
        Intent it = new Intent();
        it.setClass(context, ScrollOpusTypeContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // userId and opusId are strings and opusType an int; ScrollOpusTypeContentActivity reads
        // them under these keys.
        it.putExtra("opus_type",opusType);
        it.putExtra("user_id",userId);
        it.putExtra("opus_id",opusId);
        context.startActivity(it);
    }

    //获取搜索本地界面
    public void getOpusSearchAction(Context context){
        Intent it = new Intent();
        it.setClass(context, SearchContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // Both search methods open the same SearchContentActivity and differ only in this extra: 0
        // here, 1 in getFriendsSearchAction.
        it.putExtra("search_type",0);
        context.startActivity(it);
    }

    //获取搜索本地界面
    public void getFriendsSearchAction(Context context){
        Intent it = new Intent();
        it.setClass(context, SearchContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("search_type",1);
        context.startActivity(it);
    }


    //获取密码更改界面
    public void getPasswordChangeAction(Context context, int passwordStatus){
        Intent it = new Intent();
        it.setClass(context, PasswordChangeActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // passwordStatus is sent as "password_status"; the receiving screen decides its mode from
        // this value.
        it.putExtra("password_status",passwordStatus);
        context.startActivity(it);
    }

    //获取用户界面
    public void getUserPageAction(Context context, String userId){
        // Compares against the signed-in id held by BaseValue. For example, if that id is "42" and
        // userId is "42", the mine page opens instead of UserPageContentActivity. userId must not
        // be null, because equals is called on it and would throw NullPointerException.
        if(!userId.equals(BaseValue.getBaseValue().getUserId())){
            Intent it = new Intent();
            it.setClass(context, UserPageContentActivity.class);
            it.addFlags(FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("user_id",userId);
            context.startActivity(it);
        }else{
            getMinePageAction(context);
        }
    }

    //获取阅读界面
    public void getReadPageActivity(Activity activity, int readTypeId){
        // Takes an Activity rather than a Context because overridePendingTransition exists only on
        // Activity, and no NEW_TASK flag is added since the launch comes from an Activity.
        Intent intent = new Intent();
        intent.setClass(activity, ReadPageContentActivity.class);
        intent.putExtra("read_type", readTypeId);
        activity.startActivity(intent);
        // Must follow startActivity directly so read_in_anim and read_out_anim replace the default
        // transition for this launch.
        activity.overridePendingTransition(R.anim.read_in_anim, R.anim.read_out_anim);
    }

    //获取我的页面
    public void getMinePageAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MinePageContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取我的页面
    public void getOpusTypeAction(Context context, int productTypeId){
        Intent it = new Intent();
        // Opens the same MinePageContentActivity as getMinePageAction; the only difference is the
        // added "produc_type" extra.
        it.setClass(context, MinePageContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // The key is spelled "produc_type" and must match the receiver exactly for the id to
        // arrive.
        it.putExtra("produc_type", productTypeId);
        context.startActivity(it);
    }

    //获取消息页面
    public void getMessagePageAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MessagePageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取排名页面
    public void getRankPageAction(Context context){
        Intent it = new Intent();
        it.setClass(context, RankPageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //上传作品
    public void getOpusSubmitAction(Context context){
        Intent it = new Intent();
        it.setClass(context, OpusSubmitPageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取朋友页面
    public void getFriendsAction(Context context, String friendsId, int friendsType){
        Intent it = new Intent();
        it.setClass(context, FriendsPageContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("user_id",friendsId);
        // friendsType is sent under the key "frindes_type"; the spelling must match what
        // FriendsPageContentActivity reads.
        it.putExtra("frindes_type",friendsType);
        context.startActivity(it);
    }

    //设置页面
    public void getSettingPageAction(Context context){
        Intent it = new Intent();
        it.setClass(context, SettingPageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //设置修改信息页面
    public void getMessageChangeAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MineMessageChangeActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //绑定修改页面
    public void getPhoneBindChangeAction(Context context){
        Intent it = new Intent();
        it.setClass(context, PhoneBindChangeActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取关于我们页面
    public void getAboutUsAction(Context context){
        Intent it = new Intent();
        it.setClass(context, AboutUsContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //退出主界面使用
    public void getLogExtAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MainActivity.class);
        // Builds the same intent as getMainLayoutAction: the task is cleared and MainActivity
        // becomes its root, so back-stack screens are gone afterwards.
        it.setFlags(FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取分享页面
    public void getMineShareAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MineShareContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取声明界面
    public void getStatementAction(Context context, int typeId, boolean backBoolean){
        Intent it = new Intent();
        it.setClass(context, AdminStatementPageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // typeId selects the content on AdminStatementPageActivity, which reads it under
        // "statement_type".
        it.putExtra("statement_type",typeId);
        // backBoolean is sent as "back" so the statement screen can tell how it was opened.
        it.putExtra("back",backBoolean);
        context.startActivity(it);
    }

    //获取城市验证界面
    public void getCityCheckAction(Context context){
        Intent it = new Intent();
        it.setClass(context, MineCityCheckContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取未审核的作品
    public void getOpusReadedAction(Context context){
        Intent it = new Intent();
        it.setClass(context, OpusReadedContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    //获取作品页面
    public void getProductionItemAction(Context context, String itemId){
        Intent it = new Intent();
        it.setClass(context, OpusPageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // OpusPageActivity receives the item id under "production_id", while
        // getOpusItemUpdateAction sends its id under "produc_id"; each key has to match its own
        // screen.
        it.putExtra("production_id",itemId);
        context.startActivity(it);
    }

    //获取评论界面
    public void getMessageCommentAction(Context context, String uid,String userAvatar,String userNick){
        Intent it = new Intent();
        it.setClass(context, MessageCommentPageActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // The three strings are sent as given, so MessageCommentPageActivity can show the user's
        // avatar and nickname without looking them up.
        it.putExtra("user_id",uid);
        it.putExtra("user_avatar",userAvatar);
        it.putExtra("user_nick",userNick);
        context.startActivity(it);
    }

    //更改作品
    public void getOpusItemUpdateAction(Context context ,String itemId) {
        Intent it = new Intent();
        it.setClass(context, OpusItemUpdateActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // The key is spelled "produc_id" and must match what OpusItemUpdateActivity reads.
        it.putExtra("produc_id",itemId);
        context.startActivity(it);
    }

    //获取客户单图片页面
    public void getPictureOnLineContentAction(Context context) {
        Intent it = new Intent();
        it.setClass(context, PictureOnlineContentActivity.class);
        it.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
