/*
 * Puts one of two search layouts into search_layout, chosen by the search_type extra. For user
 * search, the scanner callback opens an image picker, and its result comes back to
 * onActivityResult. That method decodes the picture with decodeQrPicture, takes the user_id
 * parameter from the text, and opens that user's page, or the login action when nobody is logged
 * in. Every failure along the way, from an unreadable image to text without a user_id, ends in the
 * same toast.
 */
package com.jalsaria.mushpush.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.ui.view.FriendsSearchContentLayout;
import com.jalsaria.mushpush.ui.view.OpusSearchContentLayout;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.io.InputStream;

/**
 * 搜索本地界面: search_type 0 searches works, 1 searches users. The user search's scanner button
 * reads a user's QR card from a picture and opens that user's page.
 */
public class SearchContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ties the picker result to onActivityResult, which ignores other request codes.
     */
    private static final int REQUEST_QR_PICTURE = 31;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_content);
        findViewById(R.id.back).setOnClickListener(this);
        TextView top_title = findViewById(R.id.top_title);
        FrameLayout search_layout = findViewById(R.id.search_layout);
        // Any value other than 1, including a missing extra, gives the work search.
        if (getIntent().getIntExtra("search_type", 0) == 1) {
            top_title.setText("搜索用户");
            FriendsSearchContentLayout friendsSearchContentLayout = new FriendsSearchContentLayout(this);
            friendsSearchContentLayout.setOnFriendsSearchChangeListener(new FriendsSearchContentLayout.FriendsSearchChange() {
                @Override
                public void onOpenFriendsScanner(View view) {
                    // The picker returns the chosen image as a content Uri in the result data.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_QR_PICTURE);
                }
            });
            search_layout.addView(friendsSearchContentLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            top_title.setText("搜索作品");
            search_layout.addView(new OpusSearchContentLayout(this), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * A user's QR card holds a link ending in "?user_id=<id>&download_url=...", so the id is taken
     * from the decoded link's user_id parameter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result ends quietly, with no toast.
        if (requestCode != REQUEST_QR_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String user_id = null;
        try {
            String text = decodeQrPicture(data.getData());
            // Text that is not a hierarchical URI makes getQueryParameter throw, and text without
            // user_id gives null; both cases reach the toast below.
            user_id = Uri.parse(text).getQueryParameter("user_id");
        } catch (Exception e) {
            Log.e("++++++", e.toString());
        }
        if (TextUtils.isEmpty(user_id)) {
            Toast.makeText(getApplication(), "未识别到用户二维码", Toast.LENGTH_SHORT).show();
        } else if (MuchPushApp.muchPush.isUserLogin) {
            UserStatusUtils.getUserStatus().getUserPageAction(getApplication(), user_id);
        } else {
            UserStatusUtils.getUserStatus().getUserLoginAction(getApplication());
        }
    }

    private String decodeQrPicture(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. The stream is opened again for the second pass
        // because the first one has consumed it.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Large photos are read at most about 1200 pixels on the long side.
        options.inSampleSize = 1;
        // Halves the picture until its long side fits. For a 4000 by 3000 photo the long side goes
        // 4000, 2000, then 1000 at a sample size of 4, giving about 1000 by 750. For an unreadable
        // file the sizes are -1 and the loop stops at once; decodeStream then returns null, and
        // the failure reaches the caller's catch.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1200) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the copied pixel array is needed after this, so the bitmap memory is freed at once.
        bitmap.recycle();
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // HybridBinarizer turns the luminance into black and white. decode throws when no QR code
        // is found, and the caller turns that into the toast.
        return new QRCodeReader().decode(binaryBitmap).getText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
