/*
 * Shows one of two fixed legal texts, picked by the statement_type extra, under a matching title,
 * and closes on the back button. The text is built once in initView from the constant paragraph
 * arrays and handed to StatementWrongContentLayout.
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
import com.jalsaria.mushpush.ui.view.StatementWrongContentLayout;

import java.util.Arrays;

/**
 * 声明界面: statement_type 1 shows the user agreement, 2 the privacy policy. It is opened from the
 * login screen (back false) and from the first-run consent window (back true); Back closes it in
 * both cases.
 */
public class AdminStatementPageActivity extends BaseActivity {
    /**
     * Paragraphs in display order; each entry becomes one block with the top margin computed in
     * initView.
     */
    private static final String[] USER_AGREEMENT = {
            "欢迎使用本应用。在注册和使用本应用前,请仔细阅读本协议。您使用本应用即表示同意本协议的全部内容。",
            "一、账号:您可使用手机号码注册和登录。请妥善保管账号和密码,因您保管不善造成的损失由您自行承担。",
            "二、内容:您发布的作品、评论、朗读和留言应为您本人创作或已获授权,不得含有违法、侵权、骚扰或广告等内容。",
            "三、使用规范:请勿利用本应用从事干扰服务正常运行、批量注册、冒充他人等行为。",
            "四、违规处理:对违反本协议的内容和账号,我们有权删除内容、限制功能或停止服务。",
            "五、协议变更:本协议可能适时修改,修改后的协议将在应用内公布,您继续使用即视为接受。"
    };
    private static final String[] PRIVACY_POLICY = {
            "我们重视您的个人信息保护。本政策说明我们如何收集、使用和保护您的信息。",
            "一、收集的信息:手机号码、昵称、头像等资料,您发布的作品、评论和录音,以及设备标识和大致位置。",
            "二、信息的使用:用于提供登录、内容展示、排行、搜索、消息等功能,以及保障账号安全。",
            "三、权限:存储权限用于保存和选择图片,麦克风权限用于录制朗读,相机权限用于拍照,均在使用相应功能时申请。",
            "四、信息的共享:除法律法规要求或您主动分享外,我们不会向第三方提供您的个人信息。",
            "五、您的权利:您可以在应用内查看和修改个人资料,也可以退出登录或联系我们删除账号。"
    };

    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.statement_content)
    StatementWrongContentLayout statement_content;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admin_statement_page);
        ButterKnife.bind(this);
        // Any value other than 2, including a missing extra (default 1), shows the user agreement.
        int statement_type = getIntent().getIntExtra("statement_type", 1);
        // 12 dp in pixels, truncated: at density 2.75 this is 33 px, at 3.0 it is 36 px.
        int topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        // statementContentSet appends, so it is called once.
        if (statement_type == 2) {
            top_title.setText("隐私政策");
            // Text size 15 and colour 0xFF333333, an opaque dark grey; both branches use the same
            // styling.
            statement_content.statementContentSet(Arrays.asList(PRIVACY_POLICY), 15, topMargin, 0xFF333333);
        } else {
            top_title.setText("用户协议");
            statement_content.statementContentSet(Arrays.asList(USER_AGREEMENT), 15, topMargin, 0xFF333333);
        }
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // Only the back view is bound to this handler by @OnClick, so the id check always passes
        // here.
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
