package com.asha.nightowllib;

public final class R {
    public static final class attr {
        public static final int night_additionThemeDay = 2130903266;
        public static final int night_additionThemeNight = 2130903267;
        public static final int night_alpha = 2130903268;
        public static final int night_background = 2130903269;
        public static final int night_colorAccent = 2130903270;
        public static final int night_colorPrimary = 2130903271;
        public static final int night_colorPrimaryDark = 2130903272;
        public static final int night_divider = 2130903273;
        public static final int night_listSelector = 2130903274;
        public static final int night_navigationBarColor = 2130903275;
        public static final int night_src = 2130903276;
        public static final int night_statusBarColor = 2130903277;
        public static final int night_textColor = 2130903278;
        public static final int night_textColorHint = 2130903279;
    }

    public static final class string {
        public static final int app_name = 2131558439;
    }

    public static final class styleable {
        public static final int[] NightOwl_ImageView = {2130903276};
        public static final int NightOwl_ImageView_night_src = 0;
        public static final int[] NightOwl_ListView = {2130903273, 2130903274};
        public static final int NightOwl_ListView_night_divider = 0;
        public static final int NightOwl_ListView_night_listSelector = 1;
        public static final int[] NightOwl_TextView = {2130903278, 2130903279};
        public static final int NightOwl_TextView_night_textColor = 0;
        public static final int NightOwl_TextView_night_textColorHint = 1;
        public static final int[] NightOwl_Theme = {2130903266, 2130903267, 2130903270, 2130903271, 2130903272, 2130903275, 2130903277};
        public static final int NightOwl_Theme_night_additionThemeDay = 0;
        public static final int NightOwl_Theme_night_additionThemeNight = 1;
        public static final int NightOwl_Theme_night_colorAccent = 2;
        public static final int NightOwl_Theme_night_colorPrimary = 3;
        public static final int NightOwl_Theme_night_colorPrimaryDark = 4;
        public static final int NightOwl_Theme_night_navigationBarColor = 5;
        public static final int NightOwl_Theme_night_statusBarColor = 6;
        public static final int[] NightOwl_View = {2130903268, 2130903269};
        public static final int NightOwl_View_night_alpha = 0;
        public static final int NightOwl_View_night_background = 1;
    }
}
