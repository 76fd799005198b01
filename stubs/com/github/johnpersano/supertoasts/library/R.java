// Stand-in for SuperToasts' R class: its ids are the app's resources of the same names, read from the app's R at run time (0 while the app has no such resource).
package com.github.johnpersano.supertoasts.library;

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

    public static final class drawable {
        public static int selector_button_standard = appId("drawable", "selector_button_standard");
        public static int selector_button_kitkat = appId("drawable", "selector_button_kitkat");
        public static int selector_button_lollipop = appId("drawable", "selector_button_lollipop");
    }
}
