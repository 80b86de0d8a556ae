package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseActivity;

/**
 * Offline screen, opened by BaseRequest for every request made without a network. Only one is
 * kept: a copy opened while one is already up closes at once. Back closes it.
 */
public class NetworkErrorContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This flag is static, so it is shared by every copy in the process.
     */
    private static boolean isShowing;
    /**
     * Marks the copy that set isShowing, so a duplicate that closes at once does not clear the
     * flag for the copy still up.
     */
    private boolean isShown;

    @Override
    public void initView(Bundle savedInstanceState) {
        if (isShowing) {
            finish();
            return;
        }
        isShowing = true;
        isShown = true;
        setContentView(R.layout.activity_network_error_content);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isShown) {
            isShowing = false;
        }
    }
}
