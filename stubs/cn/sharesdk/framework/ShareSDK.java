/*
 * Stand-in for the ShareSDK share service (cn.sharesdk.framework), written for this project from
 * its callers (utils/ShareSDKUtils.java): no third-party app is reached. getPlatform gives one
 * shared Platform per name; every share is recorded in SHARED, which a run or a test can read.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

    /** Every share made, oldest first. */
    public static final List<Shared> SHARED = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        // Any name gets a platform here, unlike ShareSDK, which gives null for a name it does not
        // know.
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** One recorded share: the platform's name and what was shared. */
    public static class Shared {
        public final String platform;
        public final String title;
        public final String text;
        public final String imagePath;
        public final String imageUrl;
        public final String url;
        public final int shareType;

        Shared(String platform, String title, String text, String imagePath, String imageUrl, String url, int shareType) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.imagePath = imagePath;
            this.imageUrl = imageUrl;
            this.url = url;
            this.shareType = shareType;
        }
    }
}
