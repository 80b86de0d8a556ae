/*
 * Shows the about page: it sets the layout, binds views, fills the version text from the app info
 * map and closes when back is pressed.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.utils.AppBaseUtils;

import java.util.HashMap;

/**
 * 关于我们的页面内容设置
 */

public class AboutUsContentActivity extends BaseActivity {
    @BindView(R.id.app_version)
    TextView app_version;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us_content);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);

        initAboutUsContent();
    }

    /**
     * 内容数据设置
     */
    private void initAboutUsContent() {
        // The map is built from the application context, and only its "version_name" entry is
        // shown.
        HashMap<String, String> info_message = AppBaseUtils.getAppBase().getAppInfoMessage(getApplication());

        //获取显示app版本信息
        app_version.setText(info_message.get("version_name"));
    }

    /**
     * 事件监听
     * @param view
     */
    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back only closes this activity; nothing is saved first.
                finish();
                break;
        }
    }
}
