package q.rorbin.verticaltablayout;

public final class R {

    public static final class attr {
        public static final int indicator_color = 2130903531;
        public static final int indicator_corners = 2130903532;
        public static final int indicator_gravity = 2130903535;
        public static final int indicator_width = 2130903538;
        public static final int tab_height = 2130904182;
        public static final int tab_margin = 2130904183;
        public static final int tab_mode = 2130904184;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034214;
        public static final int colorPrimary = 2131034215;
        public static final int colorPrimaryDark = 2131034216;

        private color() {
        }
    }

    public static final class drawable {
        public static final int man_01_none = 2131166552;
        public static final int man_01_pressed = 2131166553;
        public static final int man_02_none = 2131166554;
        public static final int man_02_pressed = 2131166555;
        public static final int man_03_none = 2131166556;
        public static final int man_03_pressed = 2131166557;
        public static final int man_04_none = 2131166558;
        public static final int man_04_pressed = 2131166559;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fill = 2131231295;
        public static final int fixed = 2131231302;
        public static final int left = 2131232248;
        public static final int right = 2131233042;
        public static final int scrollable = 2131233597;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_qtabview = 2131362768;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689595;

        private string() {
        }
    }

    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
        public static final int[] VerticalTabLayout = {attr.indicator_color, attr.indicator_corners, attr.indicator_gravity, attr.indicator_width, attr.tab_height, attr.tab_margin, attr.tab_mode};

        private styleable() {
        }
    }

    private R() {
    }
}
