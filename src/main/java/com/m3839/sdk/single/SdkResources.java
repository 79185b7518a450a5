/*
 * Maps resource names to fixed integer ids, with one nested holder per resource kind, laid out
 * like an Android R class so lookups by name work for views, strings, dimensions, colors,
 * drawables, layouts, styles, XML, attributes and styleables. The values are written by hand
 * rather than generated. Each one is valid only while it equals the id that the packaged resource
 * table assigns to the same name, and a mismatch makes lookups fail or hit a different resource.
 */
package com.m3839.sdk.single;

/**
 * R class for the single version.
 */

public final class SdkResources {

    /**
     * The outer class only groups the nested holders, so it cannot be instantiated from outside.
     */
    private SdkResources() {
    }

    /**
     * View ids for calls that take a view id, such as findViewById. A value that no longer matches
     * the packaged layout makes findViewById return null.
     */
    public static final class id {
        /**
         * These fields are static but not final, so they are not compile-time constants. Each read
         * happens at run time, they cannot be used as switch case labels, and any code can
         * reassign them.
         */
        public static int tv_tip = 2131165366;
        public static int tv_detail = 2131165342;

        public static int tv_public_policy = 2131165360;
        public static int tv_public_policy_tip = 2131165361;

        public static int tv_title = 2131165369;
        public static int tv_content = 2131165341;
        public static int tv_confirm = 2131165339;
        public static int tv_exit_game = 2131165343;

        public static int title_txt = 2131165328;
        public static int tip_txt = 2131165326;
        public static int content_txt = 2131165242;
        public static int cancel_txt = 2131165236;
        public static int confirm_txt = 2131165241;

        public static int common_progressbar = 2131165240;

        public static int common_dialog_web_webView = 2131165239;
        public static int webView = 2131165377;

        public static int edit_input = 2131165251;
        public static int btn_paste = 2131165232;
        public static int ll_input = 2131165293;
        public static int ll_keyboard = 2131165294;
        public static int et_dialog_password = 2131165253;
        public static int tv_get_password = 2131165345;
        public static int iv_close = 2131165276;

        public static int ll_fcm = 2131165292;
        public static int tv_open_fcm = 2131165352;
        public static int tv_fcm = 2131165344;
        public static int tv_close_fcm = 2131165338;

        public static int tv_tip_title = 2131165368;
        public static int tv_tip_content = 2131165367;
        public static int tv_know = 2131165350;
        public static int iv_tip = 2131165282;

        public static int et_password = 2131165254;
        public static int custom_key_board = 2131165243;
        public static int btn_close = 2131165230;

        public static int btn_sure = 2131165234;

        public static int desc_txt = 2131165244;
        public static int dlg_btn_negative = 2131165250;

        public static int placeholder_view = 2131165305;

        public static int tv_switch_account = 2131165363;
        public static int ll_switch_account = 2131165298;

        public static int tv_anti_warn = 2131165330;

        public static int toast_txt = 2131165329;
        public static int ll_bottom = 2131165287;

        public static int tv_warm_tip = 2131165374;

        public static int bettermovementmethod_highlight_background_span = 2131165223;
        public static int dialog_content_layout = 2131165249;
        public static int dialog_content = 2131165248;
        public static int dialog_bottom_layout = 2131165246;
        public static int dialog_all_layout = 2131165245;

        public static int bottom_layout = 2131165225;

        public static int btn_send = 2131165233;

        public static int ll_container = 2131165290;

        /**
         * Each holder has a private constructor, so it serves only as a namespace for its static
         * fields.
         */
        private id() {
        }
    }

    /**
     * String resource ids. The text itself lives in the packaged resources and is resolved at run
     * time through calls such as getString or setText(int).
     */
    public static final class string {
        public static int hykb_common_anti_major = 2131427352;
        public static int hykb_common_anti_dialog_close = 2131427351;

        public static int hykb_common_network_bad = 2131427357;
        public static int hykb_common_network_bad_tips = 2131427359;
        public static int hykb_common_network_bad_content = 2131427358;

        public static int hykb_common_exit = 2131427353;
        public static int hykb_common_param_error = 2131427362;
        public static int hykb_common_server_exception = 2131427373;
        public static int hykb_common_sever_error_content = 2131427374;
        public static int hykb_common_not_init = 2131427360;
        public static int hykb_common_not_login = 2131427361;

        public static int hykb_common_pay_good = 2131427364;
        public static int hykb_common_pay_good_long = 2131427365;
        public static int hykb_common_pay_order_id = 2131427370;
        public static int hykb_common_pay_order_id_long = 2131427371;
        public static int hykb_common_pay_money = 2131427368;
        public static int hykb_common_pay_money_long = 2131427369;

        public static int hykb_common_pay_dialog_close = 2131427363;

        public static int hykb_common_pay_retry_dialog_close = 2131427372;
        public static int hykb_common_pay_maintenance_close = 2131427367;
        public static int hykb_common_pay_limit_dialog_close = 2131427366;

        public static int hykb_common_login_switch = 2131427356;
        public static int hykb_common_login_reset = 2131427355;
        public static int hykb_common_login_exit_game = 2131427354;

        private string() {
        }
    }

    /**
     * Dimension resource ids, resolved to sizes through Resources at run time. They are not sizes
     * themselves.
     */
    public static final class dimen {
        public static int hykb_common_dimen_dialog_head = 2131034119;
        public static int hykb_common_font_dialog_title = 2131034123;
        public static int hykb_common_font_dialog_tip = 2131034122;
        public static int hykb_common_font_dialog_content = 2131034121;
        public static int hykb_common_dimen_dialog_head_title_bottom = 2131034120;

        private dimen() {
        }
    }

    /**
     * Color resource ids, not ARGB values. They must go through a resource lookup such as getColor
     * before use, because passing the id straight to a method that takes a color value would paint
     * an unrelated color.
     */
    public static final class color {
        public static int hykb_white = 2130968597;
        public static int hykb_black = 2130968580;
        public static int hykb_gray = 2130968590;
        public static int hykb_thin_gray = 2130968595;
        public static int hykb_green = 2130968593;
        public static int hykb_thin_green = 2130968596;

        public static int hykb_common_color_dialog_link = 2130968584;
        public static int hykb_common_color_dialog_title = 2130968589;
        public static int hykb_common_color_dialog_tip = 2130968587;
        public static int hykb_common_color_dialog_tip_bg = 2130968588;
        public static int hykb_common_color_dialog_content = 2130968581;
        public static int hykb_common_color_dialog_left = 2130968582;
        public static int hykb_common_color_dialog_right = 2130968585;
        public static int hykb_common_color_dialog_left_border = 2130968583;
        public static int hykb_common_color_dialog_right_solid = 2130968586;

        private color() {
        }
    }

    /**
     * Drawable resource ids. Each name, including the variants that share a prefix, resolves to
     * its own separate id.
     */
    public static final class drawable {
        public static int hykb_keyboard_delete = 2131099740;
        public static int hykb_keyboard_delete_normal = 2131099741;
        public static int hykb_keyboard_delete_pressed = 2131099742;
        public static int hkyb_keyboard_delete = 2131099650;

        public static int hykb_bg_anti_float_pop = 2131099655;
        public static int hykb_bg_anti_switch = 2131099656;
        public static int hykb_bg_anti_warm = 2131099657;
        public static int hykb_bg_corner_edit_normal = 2131099664;
        public static int hykb_bg_default_dialog = 2131099665;
        public static int hykb_bg_default_dialog_bottom = 2131099666;
        public static int hykb_bg_dialog_head = 2131099672;

        public static int hykb_bg_edit = 2131099674;
        public static int hykb_bg_float_pop = 2131099678;
        public static int hykb_bg_fcm_dialog = 2131099677;
        public static int hykb_bg_teen_dialog = 2131099688;

        public static int hykb_bg_default_dialog_left_btn = 2131099667;
        public static int hykb_bg_default_dialog_right_btn = 2131099668;
        public static int hykb_bg_default_dialog_single_btn = 2131099669;
        public static int hykb_bg_default_dialog_tip = 2131099670;
        public static int hykb_bg_default_scrollview_thumb_vertical = 2131099671;

        public static int hykb_bg_open_button = 2131099682;
        public static int hykb_bg_close_button = 2131099663;
        public static int hykb_bg_keyboard_confirm_button_normal = 2131099679;
        public static int hykb_bg_keyboard_confirm_button_press = 2131099680;
        public static int hykb_bg_know_button = 2131099681;
        public static int hykb_bg_enable_button = 2131099675;
        public static int hykb_bg_disable_button = 2131099673;
        public static int hykb_bg_progressbar_indeterminate = 2131099685;

        public static int hykb_switch_account = 2131099747;
        public static int hykb_switch_account_bg = 2131099748;

        public static int hykb_img_dialog_head = 2131099736;
        public static int hykb_img_avatar_default = 2131099735;
        public static int hykb_img_teen_head = 2131099739;
        public static int hykb_icon_teen_hint = 2131099733;
        public static int hykb_img_anti_switch = 2131099734;

        public static int hykb_icon_anti_switch_account = 2131099705;
        public static int hykb_icon_anti_switch = 2131099704;
        public static int hykb_icon_anti_left = 2131099701;
        public static int hykb_icon_anti_right = 2131099703;
        public static int hykb_icon_anti_close_grey = 2131099700;
        public static int hykb_icon_anti_person = 2131099702;
        public static int hykb_ic_back_default = 2131099699;

        public static int hykb_icon_shutoff = 2131099732;
        public static int hykb_warm_tip_bg = 2131099751;

        public static int hykb_bg_toast = 2131099689;

        private drawable() {
        }
    }

    /**
     * Layout resource ids for inflation. A layout's view ids in the id holder must match those
     * declared in the packaged layout.
     */
    public static final class layout {
        public static int fcm_config_error_dialog = 2131296260;
        public static int fcm_login_policy = 2131296261;

        public static int hykb_activity_contact = 2131296265;
        public static int hykb_activity_contact_land = 2131296266;
        public static int hykb_activity_password = 2131296271;
        public static int hykb_activity_password_land = 2131296272;
        public static int hykb_widget_float_pop = 2131296295;
        public static int hykb_activity_fcm_dialog = 2131296267;
        public static int hykb_activity_fcm_dialog_land = 2131296268;
        public static int hykb_user_ext_dialog_tip = 2131296294;

        public static int hykb_float_count_down = 2131296286;
        public static int hykb_float_fcm = 2131296287;
        public static int hykb_activity_fcm_mode = 2131296269;
        public static int hykb_activity_fcm_mode_land = 2131296270;

        public static int hykb_anti_float_pop = 2131296278;
        public static int hykb_anti_dialog_anti = 2131296274;
        public static int hykb_anti_dialog_anti_landscape = 2131296275;
        public static int hykb_anti_dialog_real_name = 2131296276;
        public static int hykb_anti_dilaog_anti_bottom = 2131296277;

        public static int hykb_common_dialog_tip = 2131296282;
        public static int hykb_common_dialog_abstract_body = 2131296279;
        public static int hykb_common_dialog_abstract_web = 2131296281;
        public static int hykb_common_dialog_abstract_bottom = 2131296280;

        public static int hykb_common_web_placeholder = 2131296284;

        public static int hykb_common_toast = 2131296283;

        public static int hykb_digit_keyboard = 2131296285;
        public static int hykb_login_web_fragment = 2131296288;

        private layout() {
        }
    }

    /**
     * Style and theme resource ids, for APIs that take a style id.
     */
    public static final class style {
        public static int TransparentTheme = 2131492874;
        public static int CommonDlgBottomTheme = 2131492864;
        public static int CommonDlgTheme = 2131492865;

        private style() {
        }
    }

    /**
     * XML resource id, resolved like the other holders through the packaged resource table.
     */
    public static final class xml {
        public static int network_security_config = 2131623939;

        private xml() {
        }
    }

    /**
     * Attribute id. This value must also be the only entry of styleable.HykbMaxHeightView.
     */
    public static final class attr {
        public static int hykb_max_height = 2130837516;

        private attr() {
        }
    }

    public static final class styleable {
        /**
         * Attribute array for obtainStyledAttributes. It is built from attr.hykb_max_height when
         * styleable is first initialised, so it keeps the value attr held at that moment and does
         * not follow a later reassignment. Android expects such arrays in ascending id order.
         */
        public static int[] HykbMaxHeightView = {attr.hykb_max_height};

        /**
         * Index into HykbMaxHeightView and into the TypedArray that obtainStyledAttributes returns
         * for it. The value 0 is correct because the attribute is the array's sole entry, and
         * adding attributes means keeping the array sorted and renumbering these indexes.
         */
        public static int HykbMaxHeightView_hykb_max_height =
                0;

        private styleable() {
        }
    }
}
