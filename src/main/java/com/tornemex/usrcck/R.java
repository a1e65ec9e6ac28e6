package com.tornemex.usrcck;

public final class R {

    private R() {

    }

    public static final class id {
        private id() {

        }

        public static int float_liearLayout;
        public static int floating_menu_div;
        public static int float_webview_new;
        public static int content_wrap;
    }

    public static final class layout {
        private layout() {

        }

        public static int float_webview;
        public static int floating_menu;
        public static int float_webview_new;
    }

    public static final class drawable {
        private drawable() {

        }

        public static int bst_splash_land;
        public static int bst_splash_portrait;
    }

}
