package miretec;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int black = 0x7f04005d;
        public static final int purple_200 = 0x7f040069;
        public static final int white = 0x7f04006b;
    }
    public static final class drawable {
        private drawable() {}
        public static final int background_dialog = 0x7f060056;
        public static final int bg_no = 0x7f060057;
        public static final int bg_yes = 0x7f060058;
    }
    public static final class id {
        private id() {}
        public static final int close_bt = 0x7f07004d;
        public static final int details_webView = 0x7f070055;
        public static final int game_fy = 0x7f07005f;
        public static final int game_xy = 0x7f070060;
        public static final int privacy_no = 0x7f070081;
        public static final int privacy_title = 0x7f070082;
        public static final int privacy_welcom = 0x7f070083;
        public static final int privacy_yes = 0x7f070084;
        public static final int text_qx = 0x7f0700b6;
    }
    public static final class layout {
        private layout() {}
        public static final int details_activity_layout = 0x7f0a001f;
        public static final int privacydialog_layout = 0x7f0a0026;
    }
    public static final class style {
        private style() {}
        public static final int MyDialog = 0x7f0d00a2;
        public static final int appl = 0x7f0d0163;
    }
    public static final class xml {
        private xml() {}
        public static final int asfile_paths = 0x7f0f0000;
    }
}
