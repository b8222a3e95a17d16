package me.dm7.barcodescanner.zxing;

public final class R {

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2131493198;
    }

    public static final class id {
        public static final int camera_preview = 2131296433;
        public static final int view_finder_view = 2131297744;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131361814;
        public static final int viewfinder_border_width = 2131361815;
    }

    public static final class color {
        public static final int viewfinder_border = 2131099991;
        public static final int viewfinder_laser = 2131099992;
        public static final int viewfinder_mask = 2131099993;
    }
}
