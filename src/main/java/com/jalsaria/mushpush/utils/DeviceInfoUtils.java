package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class DeviceInfoUtils {
    private static DeviceInfoUtils deviceInfoUtils;

    public static DeviceInfoUtils getDeviceInfo() {
        if (deviceInfoUtils == null) {
            deviceInfoUtils = new DeviceInfoUtils();
        }
        return deviceInfoUtils;
    }

    /**
     * From Android 7 the file is shared through the app's FileProvider, authority
     * "<package>.fileprovider".
     */
    public void appInstall(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
