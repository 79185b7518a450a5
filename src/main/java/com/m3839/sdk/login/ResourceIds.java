/*
 * Holds integer resource identifiers grouped by resource kind (attributes, colours, dimensions,
 * drawables, view ids, layouts, strings, styles, styleables and XML), each in its own nested
 * holder class. Every holder, and the outer class, has a private constructor, so they serve only
 * as static namespaces and are never instantiated. The fields are public static but not final, so
 * they are not compile-time constants: callers read them at runtime instead of having them
 * inlined, and they cannot serve as switch case labels.
 */
package com.m3839.sdk.login;

/**
 * 资源ID
 */
public final class ResourceIds {
    /**
     * The private constructor blocks instantiation, so the class is reached only through its
     * nested holders.
     */
    private ResourceIds() {
    }

    /**
     * Custom attribute identifiers; the one value here also appears inside
     * styleable.HykbMaxHeightView.
     */
    public static final class attr {
        /**
         * Its value equals the only entry of styleable.HykbMaxHeightView, which links the
         * attribute to that set.
         */
        public static int hykb_max_height = 2130837516;

        private attr() {
        }
    }

    /**
     * Colour identifiers for the shared dialog parts: content, left and right buttons with border
     * and fill, link, tip, tip background and title.
     */
    public static final class color {
        public static int hykb_common_color_dialog_content = 2130968581;
        public static int hykb_common_color_dialog_left = 2130968582;
        public static int hykb_common_color_dialog_left_border = 2130968583;
        public static int hykb_common_color_dialog_link = 2130968584;
        public static int hykb_common_color_dialog_right = 2130968585;
        public static int hykb_common_color_dialog_right_solid = 2130968586;
        public static int hykb_common_color_dialog_tip = 2130968587;
        public static int hykb_common_color_dialog_tip_bg = 2130968588;
        public static int hykb_common_color_dialog_title = 2130968589;

        private color() {
        }
    }

    /**
     * Dimension identifiers for dialog header sizes and for font sizes of dialog content, tip and
     * title.
     */
    public static final class dimen {
        public static int hykb_common_dimen_dialog_head = 2131034119;
        public static int hykb_common_dimen_dialog_head_title_bottom = 2131034120;
        public static int hykb_common_font_dialog_content = 2131034121;
        public static int hykb_common_font_dialog_tip = 2131034122;
        public static int hykb_common_font_dialog_title = 2131034123;

        private dimen() {
        }
    }

    /**
     * Drawable identifiers for anti-addiction, dialog, keyboard, toast and account-switch visuals;
     * each name maps to its own value.
     */
    public static final class drawable {
        /**
         * Its value differs from hykb_keyboard_delete below, so the two names point at different
         * drawables.
         */
        public static int hkyb_keyboard_delete = 2131099650;
        public static int hykb_bg_anti_float_pop = 2131099655;
        public static int hykb_bg_anti_switch = 2131099656;
        public static int hykb_bg_anti_warm = 2131099657;
        public static int hykb_bg_default_dialog = 2131099665;
        public static int hykb_bg_default_dialog_bottom = 2131099666;
        public static int hykb_bg_default_dialog_left_btn = 2131099667;
        public static int hykb_bg_default_dialog_right_btn = 2131099668;
        public static int hykb_bg_default_dialog_single_btn = 2131099669;
        public static int hykb_bg_default_dialog_tip = 2131099670;
        public static int hykb_bg_default_scrollview_thumb_vertical = 2131099671;
        public static int hykb_bg_dialog_head = 2131099672;
        public static int hykb_bg_disable_button = 2131099673;
        public static int hykb_bg_edit = 2131099674;
        public static int hykb_bg_enable_button = 2131099675;
        public static int hykb_bg_progressbar_indeterminate = 2131099685;
        public static int hykb_bg_toast = 2131099689;
        public static int hykb_icon_anti_close_grey = 2131099700;
        public static int hykb_icon_anti_left = 2131099701;
        public static int hykb_icon_anti_person = 2131099702;
        public static int hykb_icon_anti_right = 2131099703;
        public static int hykb_icon_anti_switch = 2131099704;
        public static int hykb_icon_anti_switch_account = 2131099705;
        public static int hykb_img_anti_switch = 2131099734;
        public static int hykb_img_avatar_default = 2131099735;
        public static int hykb_img_dialog_head = 2131099736;
        public static int hykb_keyboard_delete = 2131099740;
        public static int hykb_keyboard_delete_normal = 2131099741;
        public static int hykb_keyboard_delete_pressed = 2131099742;
        public static int hykb_switch_account = 2131099747;
        public static int hykb_switch_account_bg = 2131099748;
        public static int hykb_warm_tip_bg = 2131099751;

        private drawable() {
        }
    }

    /**
     * View identifiers; their values are looked up by name in code, not derived from one another.
     */
    public static final class id {
        public static int bettermovementmethod_highlight_background_span = 2131165223;
        public static int bottom_layout = 2131165225;
        public static int btn_paste = 2131165232;
        public static int btn_send = 2131165233;
        public static int cancel_txt = 2131165236;
        public static int common_dialog_web_webView = 2131165239;
        public static int common_progressbar = 2131165240;
        public static int confirm_txt = 2131165241;
        public static int content_txt = 2131165242;
        public static int desc_txt = 2131165244;
        public static int dialog_all_layout = 2131165245;
        public static int dialog_bottom_layout = 2131165246;
        public static int dialog_content_layout = 2131165249;
        public static int edit_input = 2131165251;
        public static int iv_close = 2131165276;
        public static int ll_container = 2131165290;
        public static int ll_input = 2131165293;
        public static int ll_switch_account = 2131165298;
        public static int placeholder_view = 2131165305;
        public static int tip_txt = 2131165326;
        public static int title_txt = 2131165328;
        public static int toast_txt = 2131165329;
        public static int tv_anti_warn = 2131165330;
        public static int tv_detail = 2131165342;
        public static int tv_public_policy = 2131165360;
        public static int tv_public_policy_tip = 2131165361;
        public static int tv_switch_account = 2131165363;
        public static int tv_tip = 2131165366;
        public static int tv_warm_tip = 2131165374;
        public static int webView = 2131165377;

        private id() {
        }
    }

    /**
     * Layout identifiers for anti-addiction dialogs, common dialogs, toast, keyboard, login
     * fragment and user-ext dialog.
     */
    public static final class layout {
        public static int hykb_anti_dialog_anti = 2131296274;
        public static int hykb_anti_dialog_anti_landscape = 2131296275;
        public static int hykb_anti_dialog_real_name = 2131296276;
        public static int hykb_anti_dilaog_anti_bottom = 2131296277;
        public static int hykb_anti_float_pop = 2131296278;
        public static int hykb_common_dialog_abstract_body = 2131296279;
        public static int hykb_common_dialog_abstract_bottom = 2131296280;
        public static int hykb_common_dialog_abstract_web = 2131296281;
        public static int hykb_common_dialog_tip = 2131296282;
        public static int hykb_common_toast = 2131296283;
        public static int hykb_common_web_placeholder = 2131296284;
        public static int hykb_digit_keyboard = 2131296285;
        public static int hykb_login_web_fragment = 2131296288;
        public static int hykb_user_ext_dialog_tip = 2131296294;
        public static int hykb_widget_float_pop = 2131296295;

        private layout() {
        }
    }

    /**
     * String identifiers for anti-addiction, login, network, init and payment messages.
     */
    public static final class string {
        public static int hykb_common_anti_dialog_close = 2131427351;
        public static int hykb_common_anti_major = 2131427352;
        public static int hykb_common_exit = 2131427353;
        public static int hykb_common_login_exit_game = 2131427354;
        public static int hykb_common_login_reset = 2131427355;
        public static int hykb_common_login_switch = 2131427356;
        public static int hykb_common_network_bad = 2131427357;
        public static int hykb_common_network_bad_content = 2131427358;
        public static int hykb_common_network_bad_tips = 2131427359;
        public static int hykb_common_not_init = 2131427360;
        public static int hykb_common_not_login = 2131427361;
        public static int hykb_common_param_error = 2131427362;
        public static int hykb_common_pay_dialog_close = 2131427363;
        public static int hykb_common_pay_good = 2131427364;
        public static int hykb_common_pay_good_long = 2131427365;
        public static int hykb_common_pay_limit_dialog_close = 2131427366;
        public static int hykb_common_pay_maintenance_close = 2131427367;
        public static int hykb_common_pay_money = 2131427368;
        public static int hykb_common_pay_money_long = 2131427369;
        public static int hykb_common_pay_order_id = 2131427370;
        public static int hykb_common_pay_order_id_long = 2131427371;
        public static int hykb_common_pay_retry_dialog_close = 2131427372;
        public static int hykb_common_server_exception = 2131427373;
        public static int hykb_common_sever_error_content = 2131427374;

        private string() {
        }
    }

    /**
     * Style identifiers for the common dialog theme and its bottom variant.
     */
    public static final class style {
        public static int CommonDlgBottomTheme = 2131492864;
        public static int CommonDlgTheme = 2131492865;

        private style() {
        }
    }

    /**
     * Styleable data pairs an attribute array with index constants into it.
     */
    public static final class styleable {
        /**
         * Index 0 picks the first and only entry of HykbMaxHeightView, which is
         * attr.hykb_max_height.
         */
        public static int HykbMaxHeightView_hykb_max_height = 0;
        /**
         * A one-element array whose order defines the index above; reordering or adding entries
         * would change which index reads which attribute.
         */
        public static int[] HykbMaxHeightView = new int[]{2130837516};

        private styleable() {
        }
    }

    /**
     * XML resource identifiers; the single entry names a network security configuration.
     */
    public static final class xml {
        public static int network_security_config = 2131623939;

        private xml() {
        }
    }
}
