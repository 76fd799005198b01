// Stand-in for the XiaoE shop web SDK's R class: its ids are the app's resources of the same names, read from the app's R at run time (0 while the app has no such resource).
package com.xiaoe.shop.webcore;

public final class R {
    private R() {
    }

    static int appId(String type, String name) {
        try {
            return Class.forName("com.syvenex.zlj.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static final class layout {
        public static int layout_full_screen_video_ = appId("layout", "layout_full_screen_video_");
    }

    public static final class id {
        public static int back = appId("id", "back");
    }

    public static final class string {
        public static int open_camera_fail = appId("string", "open_camera_fail");
        public static int empty_sdcard = appId("string", "empty_sdcard");
    }

    public static final class mipmap {
        public static int imageselector_photo = appId("mipmap", "imageselector_photo");
        public static int imageselector_error = appId("mipmap", "imageselector_error");
    }
}
