package de.pelnora.common;

public final class R {
    private R() {}

    public static final class anim {
        public static int fade_in = 0x7f0d001c;

        public static int fade_out = 0x7f0d001d;

        public static int fullscreen_fade_in = 0x7f0d001f;

        public static int fullscreen_fade_out = 0x7f0d0020;

        public static int slide_in_from_bottom = 0x7f0d0030;

        public static int slide_in_from_left = 0x7f0d0031;

        public static int slide_in_from_right = 0x7f0d0032;

        public static int slide_out_to_bottom = 0x7f0d0033;

        public static int slide_out_to_left = 0x7f0d0034;

        public static int slide_out_to_right = 0x7f0d0035;

        private anim() {}
    }

    public static final class animator {
        public static int slide_in_from_left = 0x7f020027;

        public static int slide_in_from_right = 0x7f020028;

        public static int slide_out_to_left = 0x7f02002a;

        public static int slide_out_to_right = 0x7f02002b;

        private animator() {}
    }

    public static final class attr {
        public static int gravity = 0x7f030236;

        public static int indicator_orientation = 0x7f030269;

        public static int themedAppBarBorder = 0x7f0304e8;

        public static int themedAppBarTitleColor = 0x7f0304e9;

        public static int themedBorderColor = 0x7f0304ea;

        public static int themedDialogBackground = 0x7f0304eb;

        public static int themedDialogTextLighter = 0x7f0304ec;

        public static int themedDialogTextNormal = 0x7f0304ed;

        public static int themedFontBlack = 0x7f0304ee;

        public static int themedFontBold = 0x7f0304ef;

        public static int themedFontLight = 0x7f0304f0;

        public static int themedFontRegular = 0x7f0304f1;

        public static int themedImageBorderColor = 0x7f0304f2;

        public static int themedLighterTextColor = 0x7f0304f3;

        public static int themedNotSelectableColor = 0x7f0304f4;

        public static int themedTextColorNormal = 0x7f0304f5;

        private attr() {}
    }

    public static final class color {
        public static int colorBorder = 0x7f05003d;

        public static int colorDarkGray = 0x7f05003f;

        public static int colorDialogBackground = 0x7f050042;

        public static int colorLightGray = 0x7f05004b;

        public static int colorMediumGray = 0x7f05004f;

        public static int colorMenuItem = 0x7f050050;

        public static int colorNavigationArrows = 0x7f050051;

        public static int colorPrimary = 0x7f050053;

        public static int colorSecondary = 0x7f050057;

        public static int colorSoftGray = 0x7f050058;

        public static int colorStatusGreen = 0x7f050059;

        public static int colorTextLighter = 0x7f05005a;

        public static int colorTextNormal = 0x7f05005c;

        public static int colorTextVeryLight = 0x7f05005e;

        public static int colorVeryLightGray = 0x7f050064;

        public static int colorWhiteTransparent = 0x7f050065;

        public static int colorWhiteTransparentFull = 0x7f050066;

        public static int red_dialog_control = 0x7f05032b;

        private color() {}
    }

    public static final class dimen {
        public static int divider_height = 0x7f060096;

        public static int frame_thick_width = 0x7f06009a;

        public static int frame_thin_width = 0x7f06009b;

        private dimen() {}
    }

    public static final class drawable {
        public static int bottom_navigation_shadow = 0x7f070080;

        public static int bottom_shadow = 0x7f070081;

        public static int catalog_root_header = 0x7f07008b;

        public static int debug_indicator = 0x7f0700ac;

        public static int ic_arrow_back = 0x7f0700c8;

        public static int ic_arrow_back_24dp = 0x7f0700c9;

        public static int ic_arrow_down = 0x7f0700cb;

        public static int ic_arrow_left = 0x7f0700cd;

        public static int ic_arrow_right = 0x7f0700ce;

        public static int ic_arrow_up = 0x7f0700cf;

        public static int ic_barcode_black_24dp = 0x7f0700d4;

        public static int ic_checkbox = 0x7f0700f5;

        public static int ic_checkbox_checked = 0x7f0700f6;

        public static int ic_checkbox_unchecked = 0x7f0700f7;

        public static int ic_checkmark = 0x7f0700f8;

        public static int ic_close_dialog_x = 0x7f070100;

        public static int ic_close_x = 0x7f070101;

        public static int ic_close_x_small = 0x7f070102;

        public static int ic_filter = 0x7f070114;

        public static int ic_filter_reset = 0x7f070115;

        public static int ic_icon_more = 0x7f070126;

        public static int ic_lock = 0x7f07012c;

        public static int ic_magnifier = 0x7f070131;

        public static int ic_menu_arrow_left = 0x7f070137;

        public static int ic_pdf_file = 0x7f070143;

        public static int ic_rotate_screen = 0x7f07014e;

        public static int ic_share = 0x7f070154;

        public static int ic_shopping_cart = 0x7f070155;

        public static int ic_youtube_play = 0x7f070164;

        public static int image_error = 0x7f070166;

        public static int page_indicator = 0x7f0701c0;

        public static int page_indicator_selected = 0x7f0701c1;

        public static int page_indicator_unselected = 0x7f0701c2;

        public static int rounded_background = 0x7f0701c7;

        public static int shape_gradient_white = 0x7f0701ca;

        public static int top_shadow = 0x7f0701dc;

        private drawable() {}
    }

    public static final class font {
        public static int titillium_web_light = 0x7f080007;

        public static int titillium_web_light_ttf = 0x7f080008;

        public static int titillium_web_regular = 0x7f080009;

        public static int titillium_web_regular_ttf = 0x7f08000a;

        public static int titillium_web_semi_bold = 0x7f08000b;

        public static int titillium_web_semi_bold_ttf = 0x7f08000c;

        private font() {}
    }

    public static final class id {
        public static int container = 0x7f09009a;

        public static int horizontal = 0x7f0900ff;

        public static int range_max_value = 0x7f0901ad;

        public static int scanner_container = 0x7f0901bf;

        public static int snackbar_container = 0x7f0901f1;

        public static int snackbar_container_dismiss = 0x7f0901f2;

        public static int vertical = 0x7f09024d;

        public static int view_pager = 0x7f090253;

        public static int webview_container = 0x7f09025c;

        private id() {}
    }

    public static final class string {
        public static int app_name = 0x7f1200e4;

        private string() {}
    }

    public static final class style {
        public static int CommonBase = 0x7f13011f;

        public static int CommonTheme = 0x7f130120;

        public static int CommonTheme_ActionBarStyle = 0x7f130122;

        public static int CommonTheme_ActionBar_TitleTextStyle = 0x7f130121;

        public static int CommonTheme_AutoCompleteTextViewStyle = 0x7f130123;

        public static int CommonTheme_Dialog = 0x7f130124;

        public static int CommonTheme_Fullscreen = 0x7f130125;

        public static int CommonTheme_Fullscreen_Transparent = 0x7f130126;

        public static int CommonTheme_NoTitle = 0x7f130127;

        public static int CommonTheme_RedDialog = 0x7f130128;

        public static int CommonTheme_RedDialog_AutoCompleteTextView = 0x7f130129;

        public static int CommonTheme_RedDialog_Button = 0x7f13012a;

        public static int CommonTheme_RedDialog_CheckBox = 0x7f13012b;

        public static int CommonTheme_RedDialog_EditText = 0x7f13012c;

        public static int CommonTheme_RedDialog_MultiSlider = 0x7f13012d;

        public static int CommonTheme_RedDialog_ScrollView = 0x7f13012e;

        public static int CommonTheme_Widget_CheckBox = 0x7f13012f;

        public static int CommonTheme_Widget_MultiSlider = 0x7f130130;

        public static int CommonTheme_Widget_SearchView = 0x7f130131;

        public static int CommonTheme_Widget_TextView = 0x7f130132;

        public static int ScrollbarRecyclerView = 0x7f13019c;

        public static int Theme_App_Dialog_FullScreen = 0x7f130257;

        private style() {}
    }

    public static final class styleable {
        public static int PageIndicator_gravity = 0;

        public static int PageIndicator_indicator_orientation = 1;

        public static int[] PageIndicator = new int[] {
            0x7f030236,
            0x7f030269
        };

        private styleable() {}
    }
}
