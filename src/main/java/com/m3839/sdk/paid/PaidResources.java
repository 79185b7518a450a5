/*
 * Mirrors resource identifiers into plain static int fields grouped by resource kind, one nested
 * holder class per kind, each field copied from the referenced constant of the same name. The
 * private constructors on the outer and nested classes keep all of them from being instantiated,
 * so they serve only as namespaces. A nested class's field initializers run when that class is
 * first used, so reading color.hykb_white initializes color alone. The fields are not final, so a
 * value assigned at runtime is what every later reader gets.
 */
package com.m3839.sdk.paid;

public final class PaidResources {

    /**
     * Private so the outer class only groups the nested holders and is never instantiated.
     */
    private PaidResources() {
    }

    /**
     * Holds attribute ids; like every group below, it is read only through its static fields.
     */
    public static final class attr {

        /**
         * Copied once when attr is first initialized; later reads return this stored value, not
         * the referenced constant.
         */
        public static int hykb_max_height = R.attr.hykb_max_height;

        private attr() {
        }
    }

    /**
     * Color resource ids, one field per referenced constant, all copied when color is first used.
     */
    public static final class color {
        public static int hykb_black = R.color.hykb_black;
        public static int hykb_common_color_dialog_content = R.color.hykb_common_color_dialog_content;
        public static int hykb_common_color_dialog_left = R.color.hykb_common_color_dialog_left;
        public static int hykb_common_color_dialog_left_border = R.color.hykb_common_color_dialog_left_border;
        public static int hykb_common_color_dialog_link = R.color.hykb_common_color_dialog_link;
        public static int hykb_common_color_dialog_right = R.color.hykb_common_color_dialog_right;
        public static int hykb_common_color_dialog_right_solid = R.color.hykb_common_color_dialog_right_solid;
        public static int hykb_common_color_dialog_tip = R.color.hykb_common_color_dialog_tip;
        public static int hykb_common_color_dialog_tip_bg = R.color.hykb_common_color_dialog_tip_bg;
        public static int hykb_common_color_dialog_title = R.color.hykb_common_color_dialog_title;
        public static int hykb_gray = R.color.hykb_gray;
        public static int hykb_gray_dark = R.color.hykb_gray_dark;
        public static int hykb_gray_light = R.color.hykb_gray_light;
        public static int hykb_green = R.color.hykb_green;
        public static int hykb_green_dark = R.color.hykb_green_dark;
        public static int hykb_white = R.color.hykb_white;

        /**
         * Private constructor, the same pattern each nested holder repeats.
         */
        private color() {
        }
    }

    /**
     * Dimension ids; callers pass these to resource lookups to get actual sizes.
     */
    public static final class dimen {
        public static int hykb_common_dimen_dialog_head = R.dimen.hykb_common_dimen_dialog_head;
        public static int hykb_common_dimen_dialog_head_title_bottom = R.dimen.hykb_common_dimen_dialog_head_title_bottom;
        public static int hykb_common_font_dialog_content = R.dimen.hykb_common_font_dialog_content;
        public static int hykb_common_font_dialog_tip = R.dimen.hykb_common_font_dialog_tip;
        public static int hykb_common_font_dialog_title = R.dimen.hykb_common_font_dialog_title;

        private dimen() {
        }
    }

    /**
     * Drawable ids, the largest group; every field here initializes together on first access to
     * drawable.
     */
    public static final class drawable {

        public static int hkyb_keyboard_delete = R.drawable.hkyb_keyboard_delete;
        public static int hykb_bg_anti_float_pop = R.drawable.hykb_bg_anti_float_pop;
        public static int hykb_bg_anti_switch = R.drawable.hykb_bg_anti_switch;
        public static int hykb_bg_anti_warm = R.drawable.hykb_bg_anti_warm;
        public static int hykb_bg_btn_check_action = R.drawable.hykb_bg_btn_check_action;
        public static int hykb_bg_check_bottom = R.drawable.hykb_bg_check_bottom;
        public static int hykb_bg_check_btn = R.drawable.hykb_bg_check_btn;
        public static int hykb_bg_check_header = R.drawable.hykb_bg_check_header;
        public static int hykb_bg_default_dialog = R.drawable.hykb_bg_default_dialog;
        public static int hykb_bg_default_dialog_bottom = R.drawable.hykb_bg_default_dialog_bottom;
        public static int hykb_bg_default_dialog_left_btn = R.drawable.hykb_bg_default_dialog_left_btn;
        public static int hykb_bg_default_dialog_right_btn = R.drawable.hykb_bg_default_dialog_right_btn;
        public static int hykb_bg_default_dialog_single_btn = R.drawable.hykb_bg_default_dialog_single_btn;
        public static int hykb_bg_default_dialog_tip = R.drawable.hykb_bg_default_dialog_tip;
        public static int hykb_bg_default_scrollview_thumb_vertical = R.drawable.hykb_bg_default_scrollview_thumb_vertical;
        public static int hykb_bg_dialog_head = R.drawable.hykb_bg_dialog_head;
        public static int hykb_bg_disable_button = R.drawable.hykb_bg_disable_button;
        public static int hykb_bg_edit = R.drawable.hykb_bg_edit;
        public static int hykb_bg_enable_button = R.drawable.hykb_bg_enable_button;
        public static int hykb_bg_error_tip = R.drawable.hykb_bg_error_tip;
        public static int hykb_bg_progressbar_indeterminate = R.drawable.hykb_bg_progressbar_indeterminate;
        public static int hykb_bg_switch_btn = R.drawable.hykb_bg_switch_btn;
        public static int hykb_bg_toast = R.drawable.hykb_bg_toast;
        public static int hykb_bg_user_icon = R.drawable.hykb_bg_user_icon;
        public static int hykb_bg_user_layout = R.drawable.hykb_bg_user_layout;
        public static int hykb_bg_user_tip = R.drawable.hykb_bg_user_tip;
        public static int hykb_bg_user_tip_current = R.drawable.hykb_bg_user_tip_current;
        public static int hykb_bg_user_tip_last = R.drawable.hykb_bg_user_tip_last;
        public static int hykb_bg_white_with_bottom_line = R.drawable.hykb_bg_white_with_bottom_line;
        public static int hykb_check_step_pass = R.drawable.hykb_check_step_pass;
        public static int hykb_check_step_reject = R.drawable.hykb_check_step_reject;
        public static int hykb_icon_anti_close_grey = R.drawable.hykb_icon_anti_close_grey;
        public static int hykb_icon_anti_left = R.drawable.hykb_icon_anti_left;
        public static int hykb_icon_anti_person = R.drawable.hykb_icon_anti_person;
        public static int hykb_icon_anti_right = R.drawable.hykb_icon_anti_right;
        public static int hykb_icon_anti_switch = R.drawable.hykb_icon_anti_switch;
        public static int hykb_icon_anti_switch_account = R.drawable.hykb_icon_anti_switch_account;
        public static int hykb_icon_check_item_default = R.drawable.hykb_icon_check_item_default;
        public static int hykb_icon_check_item_pass = R.drawable.hykb_icon_check_item_pass;
        public static int hykb_icon_check_item_reject = R.drawable.hykb_icon_check_item_reject;
        public static int hykb_icon_check_pass = R.drawable.hykb_icon_check_pass;
        public static int hykb_icon_check_reject = R.drawable.hykb_icon_check_reject;
        public static int hykb_icon_check_tip = R.drawable.hykb_icon_check_tip;
        public static int hykb_icon_check_unkown = R.drawable.hykb_icon_check_unkown;
        public static int hykb_icon_header_land = R.drawable.hykb_icon_header_land;
        public static int hykb_icon_header_port = R.drawable.hykb_icon_header_port;
        public static int hykb_icon_logo = R.drawable.hykb_icon_logo;
        public static int hykb_icon_paid_arrow = R.drawable.hykb_icon_paid_arrow;
        public static int hykb_icon_paid_switch_account = R.drawable.hykb_icon_paid_switch_account;
        public static int hykb_img_anti_switch = R.drawable.hykb_img_anti_switch;
        public static int hykb_img_avatar_default = R.drawable.hykb_img_avatar_default;
        public static int hykb_img_dialog_head = R.drawable.hykb_img_dialog_head;
        public static int hykb_keyboard_delete = R.drawable.hykb_keyboard_delete;
        public static int hykb_keyboard_delete_normal = R.drawable.hykb_keyboard_delete_normal;
        public static int hykb_keyboard_delete_pressed = R.drawable.hykb_keyboard_delete_pressed;
        public static int hykb_logo = R.drawable.hykb_logo;
        public static int hykb_switch_account = R.drawable.hykb_switch_account;
        public static int hykb_switch_account_bg = R.drawable.hykb_switch_account_bg;
        public static int hykb_warm_tip_bg = R.drawable.hykb_warm_tip_bg;


        private drawable() {
        }
    }

    /**
     * View ids for the layouts below, used to look up views inside inflated screens.
     */
    public static final class id {

        public static int bettermovementmethod_highlight_background_span = R.id.bettermovementmethod_highlight_background_span;
        public static int bottom_layout = R.id.bottom_layout;
        public static int btn_check_action = R.id.btn_check_action;
        public static int btn_check_download = R.id.btn_check_download;
        public static int btn_check_login = R.id.btn_check_login;
        public static int btn_check_purchase = R.id.btn_check_purchase;
        public static int btn_goto_purchase = R.id.btn_goto_purchase;
        public static int btn_paste = R.id.btn_paste;
        public static int btn_send = R.id.btn_send;
        public static int btn_switch_login = R.id.btn_switch_login;
        public static int cancel_txt = R.id.cancel_txt;
        public static int common_dialog_web_webView = R.id.common_dialog_web_webView;
        public static int common_progressbar = R.id.common_progressbar;
        public static int confirm_txt = R.id.confirm_txt;
        public static int content_txt = R.id.content_txt;
        public static int dialog_all_layout = R.id.dialog_all_layout;
        public static int dialog_bottom_layout = R.id.dialog_bottom_layout;
        public static int dialog_content_layout = R.id.dialog_content_layout;
        public static int edit_input = R.id.edit_input;
        public static int iv_check_app_item = R.id.iv_check_app_item;
        public static int iv_check_network_item = R.id.iv_check_network_item;
        public static int iv_check_purchase_item = R.id.iv_check_purchase_item;
        public static int iv_check_user_item = R.id.iv_check_user_item;
        public static int iv_close = R.id.iv_close;
        public static int iv_user_icon_current = R.id.iv_user_icon_current;
        public static int iv_user_icon_last = R.id.iv_user_icon_last;
        public static int ll_bottom_button = R.id.ll_bottom_button;
        public static int ll_bottom_tip = R.id.ll_bottom_tip;
        public static int ll_container = R.id.ll_container;
        public static int ll_current_user_info = R.id.ll_current_user_info;
        public static int ll_input = R.id.ll_input;
        public static int ll_last_user_info = R.id.ll_last_user_info;
        public static int ll_switch_account = R.id.ll_switch_account;
        public static int ll_user_layout = R.id.ll_user_layout;
        public static int placeholder_view = R.id.placeholder_view;
        public static int rl_user_layout_current = R.id.rl_user_layout_current;
        public static int rl_user_layout_last = R.id.rl_user_layout_last;
        public static int tip_txt = R.id.tip_txt;
        public static int title_txt = R.id.title_txt;
        public static int toast_txt = R.id.toast_txt;
        public static int tv_anti_warn = R.id.tv_anti_warn;
        public static int tv_check_app = R.id.tv_check_app;
        public static int tv_check_bottom_tip = R.id.tv_check_bottom_tip;
        public static int tv_check_network = R.id.tv_check_network;
        public static int tv_check_purchase = R.id.tv_check_purchase;
        public static int tv_check_user = R.id.tv_check_user;
        public static int tv_detail = R.id.tv_detail;
        public static int tv_goto_purchase = R.id.tv_goto_purchase;
        public static int tv_header = R.id.tv_header;
        public static int tv_public_policy = R.id.tv_public_policy;
        public static int tv_public_policy_tip = R.id.tv_public_policy_tip;
        public static int tv_switch_account = R.id.tv_switch_account;
        public static int tv_tip = R.id.tv_tip;
        public static int tv_user_nick_current = R.id.tv_user_nick_current;
        public static int tv_user_nick_last = R.id.tv_user_nick_last;
        public static int tv_user_uid_current = R.id.tv_user_uid_current;
        public static int tv_user_uid_last = R.id.tv_user_uid_last;
        public static int tv_warm_tip = R.id.tv_warm_tip;
        public static int webView = R.id.webView;
        private id() {
        }
    }

    /**
     * Layout ids; the land and port pairs exist as separate entries, and choosing between them is
     * left to the caller.
     */
    public static final class layout {

        public static int hykb_activity_check_land = R.layout.hykb_activity_check_land;
        public static int hykb_activity_check_port = R.layout.hykb_activity_check_port;
        public static int hykb_anti_dialog_anti = R.layout.hykb_anti_dialog_anti;
        public static int hykb_anti_dialog_anti_landscape = R.layout.hykb_anti_dialog_anti_landscape;
        public static int hykb_anti_dialog_real_name = R.layout.hykb_anti_dialog_real_name;
        public static int hykb_anti_dilaog_anti_bottom = R.layout.hykb_anti_dilaog_anti_bottom;
        public static int hykb_anti_float_pop = R.layout.hykb_anti_float_pop;
        public static int hykb_common_dialog_abstract_body = R.layout.hykb_common_dialog_abstract_body;
        public static int hykb_common_dialog_abstract_bottom = R.layout.hykb_common_dialog_abstract_bottom;
        public static int hykb_common_dialog_abstract_web = R.layout.hykb_common_dialog_abstract_web;
        public static int hykb_common_dialog_tip = R.layout.hykb_common_dialog_tip;
        public static int hykb_common_toast = R.layout.hykb_common_toast;
        public static int hykb_common_web_placeholder = R.layout.hykb_common_web_placeholder;
        public static int hykb_digit_keyboard = R.layout.hykb_digit_keyboard;
        public static int hykb_widget_float_pop = R.layout.hykb_widget_float_pop;
        public static int paid_activity_check = R.layout.paid_activity_check;

        private layout() {
        }
    }

    /**
     * String resource ids; the text itself is resolved at runtime from the resources, not stored
     * here.
     */
    public static final class string {

        public static int hykb_common_anti_dialog_close = R.string.hykb_common_anti_dialog_close;
        public static int hykb_common_anti_major = R.string.hykb_common_anti_major;
        public static int hykb_common_exit = R.string.hykb_common_exit;
        public static int hykb_common_login_exit_game = R.string.hykb_common_login_exit_game;
        public static int hykb_common_login_reset = R.string.hykb_common_login_reset;
        public static int hykb_common_login_switch = R.string.hykb_common_login_switch;
        public static int hykb_common_network_bad = R.string.hykb_common_network_bad;
        public static int hykb_common_network_bad_content = R.string.hykb_common_network_bad_content;
        public static int hykb_common_network_bad_tips = R.string.hykb_common_network_bad_tips;
        public static int hykb_common_not_init = R.string.hykb_common_not_init;
        public static int hykb_common_not_login = R.string.hykb_common_not_login;
        public static int hykb_common_param_error = R.string.hykb_common_param_error;
        public static int hykb_common_pay_dialog_close = R.string.hykb_common_pay_dialog_close;
        public static int hykb_common_pay_good = R.string.hykb_common_pay_good;
        public static int hykb_common_pay_good_long = R.string.hykb_common_pay_good_long;
        public static int hykb_common_pay_limit_dialog_close = R.string.hykb_common_pay_limit_dialog_close;
        public static int hykb_common_pay_maintenance_close = R.string.hykb_common_pay_maintenance_close;
        public static int hykb_common_pay_money = R.string.hykb_common_pay_money;
        public static int hykb_common_pay_money_long = R.string.hykb_common_pay_money_long;
        public static int hykb_common_pay_order_id = R.string.hykb_common_pay_order_id;
        public static int hykb_common_pay_order_id_long = R.string.hykb_common_pay_order_id_long;
        public static int hykb_common_pay_retry_dialog_close = R.string.hykb_common_pay_retry_dialog_close;
        public static int hykb_common_server_exception = R.string.hykb_common_server_exception;
        public static int hykb_common_sever_error_content = R.string.hykb_common_sever_error_content;

        private string() {
        }
    }

    /**
     * Style ids for dialog themes, applied wherever the callers create those dialogs.
     */
    public static final class style {

        public static int CommonDlgBottomTheme = R.style.CommonDlgBottomTheme;
        public static int CommonDlgTheme = R.style.CommonDlgTheme;

        private style() {
        }
    }

    /**
     * Pairs an attribute array with the index into it, as the platform's styleable convention uses
     * for reading custom attributes.
     */
    public static final class styleable {

        /**
         * Assignment copies the array reference, not its contents, so both names share one array
         * and a change to its elements shows through either.
         */
        public static int[] HykbMaxHeightView = R.styleable.HykbMaxHeightView;
        /**
         * Position of hykb_max_height within the array above, used to read that attribute from a
         * TypedArray built from it.
         */
        public static int HykbMaxHeightView_hykb_max_height = R.styleable.HykbMaxHeightView_hykb_max_height;

        private styleable() {
        }
    }

    /**
     * XML resource ids; the single entry is initialized when xml is first used.
     */
    public static final class xml {
        public static int network_security_config = R.xml.network_security_config;

        /**
         * Private constructor, the last holder following the same non-instantiable pattern.
         */
        private xml() {
        }
    }
}
