/*
 * Resource ids and attribute tables for the componet package, grouped by kind into nested constant
 * holders. Drawable, Id and Layout hold plain integer ids that the code can pass wherever Android
 * expects a resource id. Styleable pairs each int array of attribute ids with index constants, and
 * each constant is a position in its array, the form that Android's TypedArray lookups take. An
 * index constant that does not match its array's order reads the wrong attribute.
 */
package com.pelvania.componet;

public final class ComponentResources {
    /**
     * Drawable resource ids. The values are opaque identifiers and are only compared or passed on.
     */
    public static final class Drawable {
        public static final int btn_stroke_edge = 2130837599;
        public static final int meter_view_light = 2130837721;
        public static final int point_1 = 2130837738;
    }

    /**
     * View ids. Id.view_slicer_frame and Layout.view_slicer_frame share a name but are separate
     * constants in separate holders.
     */
    public static final class Id {
        public static final int frame_layout_booster_recommend = 2131689759;
        public static final int meter_view = 2131689692;
        public static final int recommend_action = 2131689772;
        public static final int recommend_icon = 2131689769;
        public static final int recommend_icon_subtitle = 2131689771;
        public static final int recommend_icon_title = 2131689770;
        public static final int view_slicer_frame = 2131689825;
    }

    /**
     * Layout resource ids, for use where Android inflates a layout.
     */
    public static final class Layout {
        public static final int demo = 2130968619;
        public static final int lib_recommend_layout = 2130968648;
        public static final int lib_recommend_layout_new = 2130968649;
        public static final int view_slicer_frame = 2130968684;
    }

    /**
     * Index constants are declared out of order in places, so check each one against the position
     * of its attribute in the array below it, not against the line it sits on.
     */
    public static final class Styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 7;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 12;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
        /**
         * Positions follow this array, so cardUseCompatPadding is at 6 and
         * cardPreventCornerOverlap is at 7, matching CardView_cardUseCompatPadding = 6 and
         * CardView_cardPreventCornerOverlap = 7.
         */
        public static final int[] CardView = new int[]{android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardUseCompatPadding, R.attr.cardPreventCornerOverlap, R.attr.contentPadding, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop, R.attr.contentPaddingBottom};
        public static final int MaxHeightFrameLayout_max_height = 0;
        /**
         * Single-entry array, so max_height is read at index 0.
         */
        public static final int[] MaxHeightFrameLayout = new int[]{R.attr.max_height};
        public static final int MeterView_pointArrow = 0;
        public static final int[] MeterView = new int[]{R.attr.pointArrow};
        public static final int RecommendFrameLayout_action_bg = 5;
        public static final int RecommendFrameLayout_action_package = 3;
        public static final int RecommendFrameLayout_action_text = 4;
        public static final int RecommendFrameLayout_action_text_color = 6;
        public static final int RecommendFrameLayout_custom_layout = 8;
        public static final int RecommendFrameLayout_icon = 2;
        public static final int RecommendFrameLayout_subtitle = 1;
        public static final int RecommendFrameLayout_text_color = 7;
        public static final int RecommendFrameLayout_title = 0;
        /**
         * title is at 0 and custom_layout at 8, so the array holds nine attributes and every
         * RecommendFrameLayout_ index lies in 0..8.
         */
        public static final int[] RecommendFrameLayout = new int[]{R.attr.title, R.attr.subtitle, R.attr.icon, R.attr.action_package, R.attr.action_text, R.attr.action_bg, R.attr.action_text_color, R.attr.text_color, R.attr.custom_layout};
        public static final int WaveView_startX = 0;
        public static final int WaveView_waveColor = 2;
        public static final int WaveView_waveWidth = 1;
        /**
         * The order is startX, waveWidth, waveColor, which gives waveWidth index 1 and waveColor
         * index 2 even though they are declared the other way round.
         */
        public static final int[] WaveView = new int[]{R.attr.startX, R.attr.waveWidth, R.attr.waveColor};
    }
}
