/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written for this project from its
 * callers: share() records the share in ShareSDK.SHARED and reports onComplete to the listener on
 * the main thread. The stand-in is its own client, so isClientValid() is true. It holds no
 * third-party accounts: authorize() and showUser() report onError.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    /** ShareSDK's action codes, as handed to the listener. */
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isClientValid() {
        // True even where the app is not installed, unlike ShareSDK, whose check reports false
        // then.
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        ShareSDK.SHARED.add(new ShareSDK.Shared(name, params.title, params.text, params.imagePath,
                params.imageUrl, params.titleUrl, params.shareType));
        final PlatformActionListener l = listener;
        MAIN.post(() -> {
            if (l != null) {
                l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    public void authorize() {
        reportNoAccount(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        reportNoAccount(ACTION_USER_INFOR);
    }

    private void reportNoAccount(int action) {
        final PlatformActionListener l = listener;
        MAIN.post(() -> {
            if (l != null) {
                l.onError(this, action, new UnsupportedOperationException(name + " accounts are not available in the share stand-in"));
            }
        });
    }

    /** What one share carries. */
    public static class ShareParams {
        String title;
        String text;
        String imageUrl;
        String imagePath;
        String titleUrl;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
