package org.jetbrains.anko.generated.gridlayoutV7;

public final class R {
    private R() {}

    public static final class attr {
        public static int alignmentMode = 0x7f030030;

        public static int columnCount = 0x7f030140;

        public static int columnOrderPreserved = 0x7f030141;

        public static int coordinatorLayoutStyle = 0x7f03015d;

        public static int font = 0x7f030221;

        public static int fontProviderAuthority = 0x7f030223;

        public static int fontProviderCerts = 0x7f030224;

        public static int fontProviderFetchStrategy = 0x7f030225;

        public static int fontProviderFetchTimeout = 0x7f030226;

        public static int fontProviderPackage = 0x7f030227;

        public static int fontProviderQuery = 0x7f030228;

        public static int fontStyle = 0x7f03022a;

        public static int fontWeight = 0x7f03022c;

        public static int keylines = 0x7f030292;

        public static int layout_anchor = 0x7f0302a2;

        public static int layout_anchorGravity = 0x7f0302a3;

        public static int layout_behavior = 0x7f0302a4;

        public static int layout_column = 0x7f0302a7;

        public static int layout_columnSpan = 0x7f0302a8;

        public static int layout_columnWeight = 0x7f0302a9;

        public static int layout_dodgeInsetEdges = 0x7f0302d8;

        public static int layout_gravity = 0x7f0302e2;

        public static int layout_insetEdge = 0x7f0302e3;

        public static int layout_keyline = 0x7f0302e4;

        public static int layout_row = 0x7f0302e7;

        public static int layout_rowSpan = 0x7f0302e8;

        public static int layout_rowWeight = 0x7f0302e9;

        public static int orientation = 0x7f0303a0;

        public static int rowCount = 0x7f030400;

        public static int rowOrderPreserved = 0x7f030401;

        public static int statusBarBackground = 0x7f030464;

        public static int useDefaultMargins = 0x7f03054f;

        private attr() {}
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {}
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7f05031e;

        public static int notification_icon_bg_color = 0x7f05031f;

        public static int ripple_material_light = 0x7f05032d;

        public static int secondary_text_default_material_light = 0x7f05032f;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f06005b;

        public static int compat_button_inset_vertical_material = 0x7f06005c;

        public static int compat_button_padding_horizontal_material = 0x7f06005d;

        public static int compat_button_padding_vertical_material = 0x7f06005e;

        public static int compat_control_corner_material = 0x7f06005f;

        public static int default_gap = 0x7f060063;

        public static int notification_action_icon_size = 0x7f060301;

        public static int notification_action_text_size = 0x7f060302;

        public static int notification_big_circle_margin = 0x7f060303;

        public static int notification_content_margin_start = 0x7f060304;

        public static int notification_large_icon_height = 0x7f060305;

        public static int notification_large_icon_width = 0x7f060306;

        public static int notification_main_column_padding_top = 0x7f060307;

        public static int notification_media_narrow_margin = 0x7f060308;

        public static int notification_right_icon_size = 0x7f060309;

        public static int notification_right_side_padding_top = 0x7f06030a;

        public static int notification_small_icon_background_padding = 0x7f06030b;

        public static int notification_small_icon_size_as_large = 0x7f06030c;

        public static int notification_subtext_size = 0x7f06030d;

        public static int notification_top_pad = 0x7f06030e;

        public static int notification_top_pad_large_text = 0x7f06030f;

        private dimen() {}
    }

    public static final class drawable {
        public static int notification_action_background = 0x7f0701b3;

        public static int notification_bg = 0x7f0701b4;

        public static int notification_bg_low = 0x7f0701b5;

        public static int notification_bg_low_normal = 0x7f0701b6;

        public static int notification_bg_low_pressed = 0x7f0701b7;

        public static int notification_bg_normal = 0x7f0701b8;

        public static int notification_bg_normal_pressed = 0x7f0701b9;

        public static int notification_icon_background = 0x7f0701bb;

        public static int notification_template_icon_bg = 0x7f0701bc;

        public static int notification_template_icon_low_bg = 0x7f0701bd;

        public static int notification_tile_bg = 0x7f0701be;

        public static int notify_panel_notification_icon_bg = 0x7f0701bf;

        private drawable() {}
    }

    public static final class id {
        public static int action_container = 0x7f09003d;

        public static int action_divider = 0x7f09003f;

        public static int action_image = 0x7f090042;

        public static int action_text = 0x7f09004d;

        public static int actions = 0x7f09004f;

        public static int alignBounds = 0x7f090055;

        public static int alignMargins = 0x7f090056;

        public static int async = 0x7f090064;

        public static int blocking = 0x7f09006e;

        public static int bottom = 0x7f09006f;

        public static int chronometer = 0x7f09008b;

        public static int end = 0x7f0900d3;

        public static int forever = 0x7f0900ec;

        public static int horizontal = 0x7f0900ff;

        public static int icon = 0x7f090103;

        public static int icon_group = 0x7f090105;

        public static int info = 0x7f09010e;

        public static int italic = 0x7f090115;

        public static int left = 0x7f09011c;

        public static int line1 = 0x7f090120;

        public static int line3 = 0x7f090121;

        public static int none = 0x7f09017f;

        public static int normal = 0x7f090180;

        public static int notification_background = 0x7f090182;

        public static int notification_main_column = 0x7f090183;

        public static int notification_main_column_container = 0x7f090184;

        public static int right = 0x7f0901b3;

        public static int right_icon = 0x7f0901b5;

        public static int right_side = 0x7f0901b6;

        public static int start = 0x7f090204;

        public static int tag_transition_group = 0x7f09021d;

        public static int text = 0x7f090222;

        public static int text2 = 0x7f090223;

        public static int time = 0x7f090232;

        public static int title = 0x7f090233;

        public static int top = 0x7f090237;

        public static int vertical = 0x7f09024d;

        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f0a0045;

        private integer() {}
    }

    public static final class layout {
        public static int notification_action = 0x7f0c006a;

        public static int notification_action_tombstone = 0x7f0c006b;

        public static int notification_template_custom_big = 0x7f0c0072;

        public static int notification_template_icon_group = 0x7f0c0073;

        public static int notification_template_part_chronometer = 0x7f0c0077;

        public static int notification_template_part_time = 0x7f0c0078;

        private layout() {}
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f120594;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f130209;

        public static int TextAppearance_Compat_Notification_Info = 0x7f13020a;

        public static int TextAppearance_Compat_Notification_Line2 = 0x7f13020c;

        public static int TextAppearance_Compat_Notification_Time = 0x7f13020f;

        public static int TextAppearance_Compat_Notification_Title = 0x7f130211;

        public static int Widget_Compat_NotificationActionContainer = 0x7f13037a;

        public static int Widget_Compat_NotificationActionText = 0x7f13037b;

        public static int Widget_Support_CoordinatorLayout = 0x7f1304a6;

        private style() {}
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static int CoordinatorLayout_Layout_layout_anchor = 1;

        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static int CoordinatorLayout_Layout_layout_behavior = 3;

        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static int CoordinatorLayout_Layout_layout_keyline = 6;

        public static int CoordinatorLayout_keylines = 0;

        public static int CoordinatorLayout_statusBarBackground = 1;

        public static int FontFamilyFont_android_font = 0;

        public static int FontFamilyFont_android_fontStyle = 2;

        public static int FontFamilyFont_android_fontVariationSettings = 4;

        public static int FontFamilyFont_android_fontWeight = 1;

        public static int FontFamilyFont_android_ttcIndex = 3;

        public static int FontFamilyFont_font = 5;

        public static int FontFamilyFont_fontStyle = 6;

        public static int FontFamilyFont_fontVariationSettings = 7;

        public static int FontFamilyFont_fontWeight = 8;

        public static int FontFamilyFont_ttcIndex = 9;

        public static int FontFamily_fontProviderAuthority = 0;

        public static int FontFamily_fontProviderCerts = 1;

        public static int FontFamily_fontProviderFetchStrategy = 2;

        public static int FontFamily_fontProviderFetchTimeout = 3;

        public static int FontFamily_fontProviderPackage = 4;

        public static int FontFamily_fontProviderQuery = 5;

        public static int FontFamily_fontProviderSystemFontFamily = 6;

        public static int GridLayout_Layout_android_layout_height = 1;

        public static int GridLayout_Layout_android_layout_margin = 2;

        public static int GridLayout_Layout_android_layout_marginBottom = 6;

        public static int GridLayout_Layout_android_layout_marginLeft = 3;

        public static int GridLayout_Layout_android_layout_marginRight = 5;

        public static int GridLayout_Layout_android_layout_marginTop = 4;

        public static int GridLayout_Layout_android_layout_width = 0;

        public static int GridLayout_Layout_layout_column = 7;

        public static int GridLayout_Layout_layout_columnSpan = 8;

        public static int GridLayout_Layout_layout_columnWeight = 9;

        public static int GridLayout_Layout_layout_gravity = 10;

        public static int GridLayout_Layout_layout_row = 11;

        public static int GridLayout_Layout_layout_rowSpan = 12;

        public static int GridLayout_Layout_layout_rowWeight = 13;

        public static int GridLayout_alignmentMode = 0;

        public static int GridLayout_columnCount = 1;

        public static int GridLayout_columnOrderPreserved = 2;

        public static int GridLayout_orientation = 3;

        public static int GridLayout_rowCount = 4;

        public static int GridLayout_rowOrderPreserved = 5;

        public static int GridLayout_useDefaultMargins = 6;

        public static int[] CoordinatorLayout = new int[] {
            0x7f030292,
            0x7f030464
        };

        public static int[] CoordinatorLayout_Layout = new int[] {
            0x010100b3,
            0x7f0302a2,
            0x7f0302a3,
            0x7f0302a4,
            0x7f0302d8,
            0x7f0302e3,
            0x7f0302e4
        };

        public static int[] FontFamily = new int[] {
            0x7f030223,
            0x7f030224,
            0x7f030225,
            0x7f030226,
            0x7f030227,
            0x7f030228,
            0x7f030229
        };

        public static int[] FontFamilyFont = new int[] {
            0x01010532,
            0x01010533,
            0x0101053f,
            0x0101056f,
            0x01010570,
            0x7f030221,
            0x7f03022a,
            0x7f03022b,
            0x7f03022c,
            0x7f030542
        };

        public static int[] GridLayout = new int[] {
            0x7f030030,
            0x7f030140,
            0x7f030141,
            0x7f0303a0,
            0x7f030400,
            0x7f030401,
            0x7f03054f
        };

        public static int[] GridLayout_Layout = new int[] {
            0x010100f4,
            0x010100f5,
            0x010100f6,
            0x010100f7,
            0x010100f8,
            0x010100f9,
            0x010100fa,
            0x7f0302a7,
            0x7f0302a8,
            0x7f0302a9,
            0x7f0302e2,
            0x7f0302e7,
            0x7f0302e8,
            0x7f0302e9
        };

        private styleable() {}
    }
}
