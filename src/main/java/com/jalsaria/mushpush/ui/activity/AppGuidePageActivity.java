/*
 * Runs the first-launch flow. Returning users, marked by the launch flag in DataConfig, are sent
 * on through UserStatusUtils, and this activity closes before any layout is set. New users see a
 * three-page banner and a usage statement window, where the cancel view finishes this activity.
 * The open button appears only on the last page; pressing it saves the launch flag and starts
 * MainActivity. The banner adapter and the page listener share bannerList, which initBanner fills
 * before either of them is registered.
 */
package com.jalsaria.mushpush.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.BannerBean;
import com.jalsaria.mushpush.ui.view.AutoZoomHeightView;
import com.jalsaria.mushpush.ui.view.AutoZoomWeightView;
import com.jalsaria.mushpush.ui.window.AppUsedStatementWrongWindow;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

public class AppGuidePageActivity extends BaseActivity {
    /**
     * Holds one entry per guide page: its order sets the page order, and its size decides which
     * page counts as last.
     */
    private List<BannerBean> bannerList;

    @BindView(R.id.guide_banner)
    XBanner guide_banner;
    @BindView(R.id.app_open_btn)
    TextView app_open_btn;

    @Override
    public void initView(Bundle savedInstanceState) {
        //已看过引导页，直接进入首页
        if (DataConfig.getDataConfig().getLaunchOpen()) {
            UserStatusUtils.getUserStatus().getMainLayoutAction(this);
            finish();
            // Returning here skips setContentView and binding, so no bound field may be used on
            // this path.
            return;
        }
        setContentView(R.layout.activity_app_guide_page);
        ButterKnife.bind(this);

        initBanner();
        //首次打开显示使用声明
        AppUsedStatementWrongWindow statementWindow = new AppUsedStatementWrongWindow(this);
        statementWindow.setOnAppUsedStatementChangeListener(new AppUsedStatementWrongWindow.AppUsedStatementChange() {
            @Override
            public void onStatementAgree(View view) {
                //不同意则退出
                if (view.getId() == R.id.cancel) {
                    // Any other clicked view leaves the guide open; only the cancel view ends it.
                    finish();
                }
            }
        });
        statementWindow.show();
    }

    /**
     * 设置Banner内容和样式
     */
    private void initBanner() {
        //设置按钮显示状态
        app_open_btn.setVisibility(View.GONE);
        //获取banner数据内容
        bannerList = new ArrayList<>();
        // Each page stores two mipmap ids, one for the top picture and one for the main picture.
        BannerBean banner01 = new BannerBean();
        banner01.setBanner_top(R.mipmap.guide_top01);
        banner01.setBanner_img(R.mipmap.guide_img01);
        bannerList.add(banner01);

        BannerBean banner02 = new BannerBean();
        banner02.setBanner_top(R.mipmap.guide_top02);
        banner02.setBanner_img(R.mipmap.guide_img02);
        bannerList.add(banner02);

        BannerBean banner03 = new BannerBean();
        banner03.setBanner_top(R.mipmap.guide_top03);
        banner03.setBanner_img(R.mipmap.guide_img03);
        bannerList.add(banner03);

        //Banner相关参数，数据加载设置
        guide_banner.setBannerData(R.layout.layout_guide_page_item, bannerList);
        guide_banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AutoZoomHeightView guide_top = view.findViewById(R.id.guide_top);
                AutoZoomWeightView guide_img = view.findViewById(R.id.guide_img);
                BannerBean banner_bean = bannerList.get(position);
                // The getters are cast to Integer because only resource ids were stored above.
                // position is used directly as an index into bannerList.
                guide_img.setImageResource((Integer) banner_bean.getBanner_img());
                guide_top.setImageResource((Integer) banner_bean.getBanner_top());
            }
        });
        guide_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // With three pages, the button shows only at position 2 and hides again if the
                // user swipes back.
                if (position == (bannerList.size() - 1)) {
                    app_open_btn.setVisibility(View.VISIBLE);
                } else {
                    app_open_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }


    /**
     * 事件监听设置
     * @param view
     */
    @OnClick({R.id.app_open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_open_btn:
                //保存首次打开标识
                DataConfig.getDataConfig().saveLaunchOpen();

                Intent main_int = new Intent();
                // This path starts MainActivity directly rather than through UserStatusUtils, and
                // finish removes the guide from the back stack.
                main_int.setClass(getApplication(), MainActivity.class);
                startActivity(main_int);
                this.finish();
                break;
        }
    }
}
