package com.evvodor.cgmchart;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int drawableSize = 2130969051;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher_background = 2131230898;
        public static final int ic_launcher_foreground = 2131230899;
    }

    public static final class id {
        private id() {}

        public static final int event_marker = 2131296626;
        public static final int event_marker_icon = 2131296627;
        public static final int lineChart = 2131296829;
        public static final int tv_data = 2131297190;
        public static final int tv_date = 2131297192;
    }

    public static final class layout {
        private layout() {}

        public static final int act_test_land = 2131492920;
        public static final int act_test_port = 2131492921;
        public static final int event_marker_view = 2131492965;
        public static final int custom_marker_view = 2131492931;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_icon = 2131689522;

        public static final int ic_launcher = 2131689525;
        public static final int ic_launcher_round = 2131689526;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131886131;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] EventMarkerView = { 2130969051 };
        public static final int EventMarkerView_drawableSize = 0;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
    }
}
