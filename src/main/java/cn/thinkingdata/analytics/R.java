package cn.thinkingdata.analytics;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int thinking_analytics_tag_view_fragment_name = 2131363304;
        public static int thinking_analytics_tag_view_id = 2131363305;
        public static int thinking_analytics_tag_view_ignored = 2131363306;
        public static int thinking_analytics_tag_view_onclick_timestamp = 2131363307;
        public static int thinking_analytics_tag_view_properties = 2131363308;
        public static int thinking_analytics_tag_view_value = 2131363309;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886315;
    }
}
