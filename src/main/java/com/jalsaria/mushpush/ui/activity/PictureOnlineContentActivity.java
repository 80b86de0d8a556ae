/*
 * Lets the user pick a picture from an online catalogue and hands the choice back over EventBus. A
 * row of genre menus is built from a cached list in DataConfig, or from a network fetch when that
 * cache is empty. Selecting a menu loads that genre's pictures into a horizontal RecyclerView, and
 * reaching its right end loads again. Tapping a picture shows it in picture_show and remembers it.
 * Submit posts the remembered picture's key and url, then closes. pic_type (the selected menu
 * index) and isInit (passed to the adapter with each loaded list) are shared between the menu, the
 * scroll listener and the network callbacks.
 */
package com.jalsaria.mushpush.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PictureScrollContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.OpusMenuBean;
import com.jalsaria.mushpush.bean.OpusPictureBean;
import com.jalsaria.mushpush.request.OpusPictureTableRequest;
import com.jalsaria.mushpush.ui.view.AutoZoomHeightView;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 网络图片资源获取
 */
public class PictureOnlineContentActivity extends BaseActivity {

    /**网络图片资源菜单布局*/
    @BindView(R.id.picture_menu_layout)
    LinearLayout picture_menu_layout;

    /**网络图片选中展示*/
    @BindView(R.id.picture_show)
    AutoZoomHeightView picture_show;

    /**图片滚动文件选择 内容*/
    @BindView(R.id.picture_check_scroll)
    RecyclerView picture_check_scroll;


    /**选择图片的后缀类型菜单*/
    private List<TextView> picMenuList;
    /**选择图片的后缀类型菜单
     * 由请求api获得
     * */
    private List<OpusMenuBean> pictureMenuList;
    /**图片的后缀类型菜单 选中状态 值
     * 索引值
     * 默认值为0 选中第一个菜单
     * */
    private int pic_type = 0;

    /**
     * 选中图片的滚动文件选择列表适配器
     */
    private PictureScrollContentAdapter pictureScrollContentAdapter;
    /**选中的图片 滚动列表资源集合*/
    private List<OpusPictureBean> pictureScrollList;
    /**图片列表的网络请求*/
    private OpusPictureTableRequest opusPictureTableRequest;
    /**是否是第一次加载数据*/
    private boolean isInit;
    /**选中的图片 值 保存*/
    private OpusPictureBean opus_img_result = null;

    /**
     * The order matters. The adapter must exist before the menu is built, because building the
     * menu starts loads that feed the adapter. playerListener registers on that adapter too, so it
     * comes last.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picture_online_content);
        // Fills the @BindView fields; nothing above may touch them before this call.
        ButterKnife.bind(this);
        /**初始化滚动文件列表*/
        initPictureTableScrollAdapter();
        /**初始化图片的后缀类型菜单*/
        initPictureMenuContent();
        playerListener();
    }

    /**
     * 初始化滚动文件列表
     */
    private void initPictureTableScrollAdapter() {
        //获取布局管理器
        /**设置 RecycleView的数据加载模式
         * 横向滚动列表
         * */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication(), RecyclerView.HORIZONTAL,false);
        //给布局添加layout管理器
        picture_check_scroll.setLayoutManager(layoutManager);
        /**
         * 根据 选中的图片 进行数据转换 并展示
         * 初始化适配器 选中的图片后缀 菜单 下的数据
         * */
        pictureScrollContentAdapter = new PictureScrollContentAdapter(getApplication());
        //给布局加载适配器资源
        picture_check_scroll.setAdapter(pictureScrollContentAdapter);
        //给布局添加分隔用的间隔线
        if (picture_check_scroll.getItemDecorationCount()==0){
            // Adding the divider only when none exists keeps repeated initialisation from stacking
            // several dividers.
            picture_check_scroll.addItemDecoration(new RecycleViewLineDecoration(getApplication(), LinearLayoutManager.HORIZONTAL, R.drawable.recy_line03));
        }
    }

    /**
     * 初始化图片的后缀类型菜单
     */
    private void initPictureMenuContent() {
        // Starts empty so the list is never null before the first response arrives.
        pictureScrollList = new ArrayList<>();
        // A non-empty cached menu is used right away; otherwise the menu is fetched, and nothing
        // is built until that fetch succeeds.
        pictureMenuList = DataConfig.getDataConfig().getPictureMenuContent();
        if (pictureMenuList.size()>0){
            initPictureMenuLayout();
        }else{
            // On success the "data" text is saved into DataConfig and read back through the same
            // getter, so both paths parse the menu the same way. A missing "data" field or a parse
            // error leaves the menu row empty.
            MuchPushApp.muchPush.getPictureMenuContent(this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String message) {
                    try {
                        JSONObject object = new JSONObject(message);
                        if (!object.isNull("data")) {
                            String picture_menu = object.getString("data");
                            DataConfig.getDataConfig().saveOpusPictureMenuContent(picture_menu);
                            pictureMenuList = DataConfig.getDataConfig().getPictureMenuContent();
                            initPictureMenuLayout();
                        }
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onError(String error) {
                    // On failure only a toast appears; no menu is built and no pictures load.
                    Toast.makeText(getApplication(),error,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 加载图片后缀类型菜单
     * 将其添加至 布局中
     */
    private void initPictureMenuLayout() {
        // The views are appended to picture_menu_layout without clearing it, so running this twice
        // would show every menu twice.
        picMenuList = new ArrayList<>();
        for (int i = 0; i < pictureMenuList.size(); i++) {
            TextView menu = new TextView(this);
            menu.setText(pictureMenuList.get(i).getGenreName());
            //设置菜单
            LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuParams.height = ScreenUtils.getScreen().mm2dp(getApplication(),72f);
            // Margins are in pixels. With three menus they are 0/35, 35/35 and 35/0, so neighbours
            // sit 70 px apart. A single menu takes the i==0 branch and keeps a right margin of 35.
            if (i==0){
                menuParams.leftMargin = 0;
                menuParams.rightMargin = 35;
            }else if (i==pictureMenuList.size()-1){
                menuParams.leftMargin = 35;
                menuParams.rightMargin = 0;
            }else{
                menuParams.leftMargin = 35;
                menuParams.rightMargin = 35;
            }
            menu.setLayoutParams(menuParams);
            menu.setTextSize(12f);
            menu.setPadding(ScreenUtils.getScreen().mm2dp(getApplication(),32f),0,ScreenUtils.getScreen().mm2dp(getApplication(),32f),0);
            menu.setGravity(Gravity.CENTER);
            //加载相应点击事件
            final int finalI = i;
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pic_type = finalI;
                    updateMenuCheck();
                }
            });
            picMenuList.add(menu);
            picture_menu_layout.addView(menu);
            updateMenuCheck();
        }
    }

    /**
     * 加载 图片的后缀类型菜单 选中状态
     * 并根据选中状态 加载相对应的 文件
     */
    private void updateMenuCheck() {
        // The selected menu gets white text and the friends_status_at background, and the others
        // turn grey. Only for the selected index is isInit set to true and the list reloaded. If
        // pic_type is past the end of the list, nothing is selected and nothing loads.
        for (int i = 0; i < picMenuList.size(); i++) {
            if (pic_type==i){
                picMenuList.get(i).setTextColor(Color.parseColor("#ffffff"));
                picMenuList.get(i).setBackgroundResource(R.drawable.friends_status_at);
                isInit = true;
                updatePictureTableContent();
            }else{
                picMenuList.get(i).setTextColor(Color.parseColor("#999999"));
                picMenuList.get(i).setBackgroundResource(R.drawable.friends_status_no);
            }
        }
    }

    /**
     * 加载相对应的图片文件列表
     */
    private void updatePictureTableContent() {
        // Each call makes a new request for the genre id of the menu at pic_type.
        opusPictureTableRequest = new OpusPictureTableRequest(this);
        opusPictureTableRequest.getOpusPictureTable(String.valueOf(pictureMenuList.get(pic_type).getId()), false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String message) {
                Log.e("+++++", "<<<"+message);
                try {
                    // The list is reset first, so a response without "data" hands the adapter an
                    // empty list. A parse error skips the adapter update completely.
                    pictureScrollList = new ArrayList<>();
                    JSONObject object = new JSONObject(message);
                    if (!object.isNull("data")) {
                        pictureScrollList = GsonUtils.gsonToList(object.getString("data"),OpusPictureBean.class);
                    }
                    // isInit is read when the response arrives, so it reflects the most recent
                    // menu selection or end-of-list load, not the one that sent this request.
                    pictureScrollContentAdapter.updatePictureScrollList(isInit,pictureScrollList);
                } catch (Exception e) {
                }
            }
            @Override
            public void onError(String error) {
                // Errors only show a toast; the adapter keeps whatever it showed before.
                Toast.makeText(getApplication(),error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Needs pictureScrollContentAdapter and picture_check_scroll to be set, which is why initView
     * calls it last.
     */
    public void playerListener(){
        /**
         * 图片列表文件选择监听事件
         */
        pictureScrollContentAdapter.setOnPictureScrollCheckChangeListener(new PictureScrollContentAdapter.PictureScrollCheckChange() {
            @Override
            public void onPictureCheck(OpusPictureBean opusPictureBean) {
                // Kept so submit can report this picture; it also replaces the image shown in
                // picture_show.
                opus_img_result = opusPictureBean;
                /**播放图片*/
                ImagePlayerUtils.getPlayer().loadImage(getApplication(),picture_show,opus_img_result.getPictureUrl());
            }
        });
        /**
         * 图片列表滑动协助
         */
        picture_check_scroll.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records the direction of the latest scroll step, so the idle check knows whether the
            // user was moving toward the end.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    // A load fires only when scrolling has stopped, the last item is fully visible
                    // and the last step went right. Example: with 10 items and last complete
                    // position 9, the check is 9 == 10 - 1. It then loads with isInit false. With
                    // no items both sides are -1, but dx can never be positive then, so nothing
                    // loads.
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向右滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        isInit = false;
                        updatePictureTableContent();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dx > 0) {
                    // 大于0表示正在向右滚动 设为RecyclerView.HORIZONTAL时
                    isSlidingToLast = true;
                } else {
                    // 小于等于0 表示停止或向左滚动
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * Submit closes the page even when no picture was chosen; in that case no event is posted.
     */
    @OnClick({R.id.back, R.id.picture_check_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /**返回*/
            case R.id.back:
                finish();
                break;
            /**保存图片选中值 退出页面*/
            case R.id.picture_check_submit:
                if (opus_img_result!=null){
                    // A receiver has to match the key "opus_img_result" and the map keys
                    // "opus_img_key" and "opus_img_url" exactly.
                    EventMessageBean bean = new EventMessageBean();
                    bean.setKey("opus_img_result");
                    HashMap<String,String> map = new HashMap<>();
                    map.put("opus_img_key",opus_img_result.getPictureKey());
                    map.put("opus_img_url",opus_img_result.getPictureUrl());
                    bean.setMap(map);
                    EventBus.getDefault().post(bean);
                }
                finish();
                break;
        }
    }
}
