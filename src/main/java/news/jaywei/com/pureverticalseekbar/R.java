package news.jaywei.com.pureverticalseekbar;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int circle_color = 0x7f02005e;
        public static final int circle_radius = 0x7f02005f;
        public static final int dragable = 0x7f020094;
        public static final int image_background = 0x7f0200c5;
        public static final int vertical_color = 0x7f0201c6;
    }


    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0c0035;
    }


    public static final class styleable {
        private styleable() {}

        public static final int[] VerticalSeekBar = {
                0x7f02005e, 0x7f02005f, 0x7f020094, 0x7f0200c5,
                0x7f0201c6
        };
        public static final int VerticalSeekBar_circle_color = 0x00000000;
        public static final int VerticalSeekBar_circle_radius = 0x00000001;
        public static final int VerticalSeekBar_dragable = 0x00000002;
        public static final int VerticalSeekBar_image_background = 0x00000003;
        public static final int VerticalSeekBar_vertical_color = 0x00000004;
    }

}
