package com.jalsaria.mushpush;

public final class Manifest {
    public static final class permission {
        /**
         * Permission names as strings; the entries beginning with com.jalsaria.mushpush are in the
         * app's own namespace, and the others are platform permissions.
         */
        public static final String BIND_NOTIFICATION_LISTENER_SERVICE = "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE";
        public static final String JPUSH_MESSAGE = "com.jalsaria.mushpush.permission.JPUSH_MESSAGE";
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
        public static final String bridge = "com.jalsaria.mushpush.andpermission.bridge";
    }

}
