/*
 * Mirrors an Android R class as tables of resource ids grouped by kind: ids, attributes, colors,
 * strings, dimensions, drawables, layouts, styles, styleables and xml. The nested class names are
 * lowercase like R's, so references read as AchievementResources.id.x in the same way as R.id.x.
 * Each nested class has a private constructor, so only its static fields are used. The fields are
 * static but not final, so their values can be reassigned at runtime.
 */
package com.m3839.sdk.achievement;

public final class AchievementResources {
    /**
     * Private constructor blocks instantiation; the outer class only namespaces the nested tables.
     */
    private AchievementResources() {
    }

    /**
     * View ids; hykb_achievement_name_txt and hykb_achievement_icon_img share the names that
     * AchievementManager looks up by string through ResourcesUtils.
     */
    public static final class id {
        public static int bottom_layout = 2131165225;
        public static int btn_paste = 2131165232;
        public static int btn_send = 2131165233;
        public static int cancel_txt = 2131165236;
        public static int common_dialog_web_webView = 2131165239;
        public static int common_progressbar = 2131165240;
        public static int confirm_txt = 2131165241;
        public static int content_txt = 2131165242;
        public static int dialog_all_layout = 2131165245;
        public static int dialog_bottom_layout = 2131165246;
        public static int dialog_content_layout = 2131165249;
        public static int edit_input = 2131165251;
        public static int hykb_achievement_icon_img = 2131165257;
        public static int hykb_achievement_icon_layout = 2131165258;
        public static int hykb_achievement_name_txt = 2131165259;
        public static int hykb_achievement_tip_img = 2131165260;
        public static int ll_input = 2131165293;
        public static int bettermovementmethod_highlight_background_span = 2131165223;
        public static int placeholder_view = 2131165305;
        public static int tip_txt = 2131165326;
        public static int title_txt = 2131165328;
        public static int toast_txt = 2131165329;
        /**
         * Private, like each table's constructor, so the table is never instantiated.
         */
        private id() {
        }
    }

    /**
     * Attribute ids; hykb_max_height has the same value as the single entry of
     * styleable.HykbMaxHeightView.
     */
    public static final class attr {
        public static int hykb_max_height = 2130837516;
        private attr() {
        }
    }

    /**
     * Color ids, each named for a part of the common dialog.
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
     * String resource ids named for common SDK messages such as network, login, init and payment
     * texts; the values are ids, not the texts themselves.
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
     * Dimension ids named for dialog heads and dialog fonts.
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
     * Drawable ids named for popup backgrounds, dialog parts, buttons, progress, toast, avatar and
     * keyboard keys.
     */
    public static final class drawable {
        public static int hkyb_keyboard_delete = 2131099650;
        public static int hykb_achievement_light_tip = 2131099651;
        public static int hykb_bg_achievement_light = 2131099652;
        public static int hykb_bg_achievement_light_border = 2131099653;
        public static int hykb_bg_achievement_light_icon = 2131099654;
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
        public static int hykb_img_avatar_default = 2131099735;
        public static int hykb_img_dialog_head = 2131099736;
        public static int hykb_keyboard_delete = 2131099740;
        public static int hykb_keyboard_delete_normal = 2131099741;
        public static int hykb_keyboard_delete_pressed = 2131099742;
        private drawable() {
        }
    }

    /**
     * Layout ids; hykb_achievement_light is the layout name AchievementManager inflates for the
     * completion popup through ResourcesUtils.getLayoutId.
     */
    public static final class layout {
        public static int hykb_achievement_light = 2131296262;
        public static int hykb_common_dialog_abstract_body = 2131296279;
        public static int hykb_common_dialog_abstract_bottom = 2131296280;
        public static int hykb_common_dialog_abstract_web = 2131296281;
        public static int hykb_common_dialog_tip = 2131296282;
        public static int hykb_common_toast = 2131296283;
        public static int hykb_common_web_placeholder = 2131296284;
        public static int hykb_digit_keyboard = 2131296285;
        public static int hykb_widget_float_pop = 2131296295;
        private layout() {
        }
    }

    /**
     * Dialog theme style ids.
     */
    public static final class style {
        public static int CommonDlgBottomTheme = 2131492864;
        public static int CommonDlgTheme = 2131492865;
        private style() {
        }
    }

    /**
     * Styleable tables follow the R convention: the int array lists attribute ids, and each index
     * constant is a position in that array.
     */
    public static final class styleable {
        /**
         * Its one entry equals attr.hykb_max_height, so index 0 below reads that attribute from an
         * obtained TypedArray.
         */
        public static int[] HykbMaxHeightView = {2130837516};
        public static int HykbMaxHeightView_hykb_max_height = 0;
        private styleable() {
        }
    }

    /**
     * Id of the network_security_config XML resource.
     */
    public static final class xml {
        public static int network_security_config = 2131623939;

        private xml() {
        }
    }
}
