package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int fastScrollEnabled = 2130968797;
        public static int fastScrollHorizontalThumbDrawable = 2130968798;
        public static int fastScrollHorizontalTrackDrawable = 2130968799;
        public static int fastScrollVerticalThumbDrawable = 2130968800;
        public static int fastScrollVerticalTrackDrawable = 2130968801;
        public static int layoutManager = 2130968849;
        public static int recyclerViewStyle = 2130968940;
        public static int reverseLayout = 2130968946;
        public static int spanCount = 2130968998;
        public static int stackFromEnd = 2130969004;
    }

    public static final class dimen {
        private dimen() {}

        public static int fastscroll_default_thickness = 2131165414;
        public static int fastscroll_margin = 2131165415;
        public static int fastscroll_minimum_range = 2131165416;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165469;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165470;
        public static int item_touch_helper_swipe_escape_velocity = 2131165471;
    }

    public static final class id {
        private id() {}

        public static int item_touch_helper_previous_elevation = 2131362909;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130968797, 2130968798, 2130968799,
                2130968800, 2130968801, 2130968849, 2130968946, 2130968998, 2130969004};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
    }
}
