/*
 * Mirrors an Android R class: nested holders group integer resource ids by type (attr, color,
 * dimen, drawable, id, layout, string, style, styleable, xml) so IM code can name resources
 * through these fields. The fields are public static but not final, so code can reassign them at
 * runtime. Each value must equal the id the packaged resources actually carry, or lookups load the
 * wrong resource or throw Resources.NotFoundException. Each holder class has a private constructor
 * and only static members, and is reached as ImResources.layout.x and so on.
 */
package com.m3839.sdk.im;

public final class ImResources {

    /**
     * The private constructor blocks instantiation; everything is used statically.
     */
    private ImResources() {
    }

    /**
     * hykb_max_height also appears as the only element of styleable.HykbMaxHeightView, so the two
     * values must stay equal.
     */
    public static final class attr {
        public static int hykb_max_height = 0x7f02000c;

        private attr() {
        }
    }

    /**
     * These are ids, not colour values; they must be resolved through Resources or ContextCompat
     * before being applied to a view or paint.
     */
    public static final class color {
        public static int hykb_common_color_dialog_content = 0x7f040005;
        public static int hykb_common_color_dialog_left = 0x7f040006;
        public static int hykb_common_color_dialog_left_border = 0x7f040007;
        public static int hykb_common_color_dialog_link = 0x7f040008;
        public static int hykb_common_color_dialog_right = 0x7f040009;
        public static int hykb_common_color_dialog_right_solid = 0x7f04000a;
        public static int hykb_common_color_dialog_tip = 0x7f04000b;
        public static int hykb_common_color_dialog_tip_bg = 0x7f04000c;
        public static int hykb_common_color_dialog_title = 0x7f04000d;

        private color() {
        }
    }

    /**
     * These ints are ids, not sizes; getDimension or getDimensionPixelSize converts them into
     * pixels for the current display.
     */
    public static final class dimen {
        public static int hykb_common_dimen_dialog_head = 0x7f050007;
        public static int hykb_common_dimen_dialog_head_title_bottom = 0x7f050008;
        public static int hykb_common_font_dialog_content = 0x7f050009;
        public static int hykb_common_font_dialog_tip = 0x7f05000a;
        public static int hykb_common_font_dialog_title = 0x7f05000b;

        private dimen() {
        }
    }

    /**
     * hkyb_keyboard_delete and hykb_keyboard_delete are distinct fields with different ids, so the
     * exact spelling decides which drawable loads.
     */
    public static final class drawable {

        public static int hkyb_keyboard_delete = 0x7f060002;
        public static int hykb_bg_anti_float_pop = 0x7f060007;
        public static int hykb_bg_anti_switch = 0x7f060008;
        public static int hykb_bg_anti_warm = 0x7f060009;
        public static int hykb_bg_default_dialog = 0x7f060011;
        public static int hykb_bg_default_dialog_bottom = 0x7f060012;
        public static int hykb_bg_default_dialog_left_btn = 0x7f060013;
        public static int hykb_bg_default_dialog_right_btn = 0x7f060014;
        public static int hykb_bg_default_dialog_single_btn = 0x7f060015;
        public static int hykb_bg_default_dialog_tip = 0x7f060016;
        public static int hykb_bg_default_scrollview_thumb_vertical = 0x7f060017;
        public static int hykb_bg_dialog_head = 0x7f060018;
        public static int hykb_bg_disable_button = 0x7f060019;
        public static int hykb_bg_edit = 0x7f06001a;
        public static int hykb_bg_enable_button = 0x7f06001b;
        public static int hykb_bg_progressbar_indeterminate = 0x7f060025;
        public static int hykb_bg_toast = 0x7f060029;
        public static int hykb_icon_anti_close_grey = 0x7f060034;
        public static int hykb_icon_anti_left = 0x7f060035;
        public static int hykb_icon_anti_person = 0x7f060036;
        public static int hykb_icon_anti_right = 0x7f060037;
        public static int hykb_icon_anti_switch = 0x7f060038;
        public static int hykb_icon_anti_switch_account = 0x7f060039;
        public static int hykb_img_anti_switch = 0x7f060056;
        public static int hykb_img_avatar_default = 0x7f060057;
        public static int hykb_img_dialog_head = 0x7f060058;
        public static int hykb_keyboard_delete = 0x7f06005c;
        public static int hykb_keyboard_delete_normal = 0x7f06005d;
        public static int hykb_keyboard_delete_pressed = 0x7f06005e;
        public static int hykb_switch_account = 0x7f060063;
        public static int hykb_switch_account_bg = 0x7f060064;
        public static int hykb_warm_tip_bg = 0x7f060067;

        private drawable() {
        }
    }

    /**
     * These are view ids looked up with findViewById on the inflated layouts; a lookup in a layout
     * that lacks the id returns null.
     */
    public static final class id {
        public static int bettermovementmethod_highlight_background_span = 0x7f070027;
        public static int bottom_layout = 0x7f070029;
        public static int btn_paste = 0x7f070030;
        public static int btn_send = 0x7f070031;
        public static int cancel_txt = 0x7f070034;
        public static int common_dialog_web_webView = 0x7f070037;
        public static int common_progressbar = 0x7f070038;
        public static int confirm_txt = 0x7f070039;
        public static int content_txt = 0x7f07003a;
        public static int desc_txt = 0x7f07003c;
        public static int dialog_all_layout = 0x7f07003d;
        public static int dialog_bottom_layout = 0x7f07003e;
        public static int dialog_content_layout = 0x7f070041;
        public static int edit_input = 0x7f070043;
        public static int iv_close = 0x7f07005c;
        public static int ll_container = 0x7f07006a;
        public static int ll_input = 0x7f07006d;
        public static int ll_switch_account = 0x7f070072;
        public static int placeholder_view = 0x7f070079;
        public static int tip_txt = 0x7f07008e;
        public static int title_txt = 0x7f070090;
        public static int toast_txt = 0x7f070091;
        public static int tv_anti_warn = 0x7f070092;
        public static int tv_detail = 0x7f07009e;
        public static int tv_public_policy = 0x7f0700b0;
        public static int tv_public_policy_tip = 0x7f0700b1;
        public static int tv_switch_account = 0x7f0700b3;
        public static int tv_tip = 0x7f0700b6;
        public static int tv_warm_tip = 0x7f0700be;
        public static int webView = 0x7f0700c1;

        private id() {
        }
    }

    /**
     * These are layout ids for LayoutInflater or setContentView. The field name
     * hykb_anti_dilaog_anti_bottom must be written with that exact spelling wherever it is
     * referenced.
     */
    public static final class layout {
        public static int hykb_anti_dialog_anti = 0x7f090012;
        public static int hykb_anti_dialog_anti_landscape = 0x7f090013;
        public static int hykb_anti_dialog_real_name = 0x7f090014;
        public static int hykb_anti_dilaog_anti_bottom = 0x7f090015;
        public static int hykb_anti_float_pop = 0x7f090016;

        public static int hykb_common_dialog_abstract_body = 0x7f090017;
        public static int hykb_common_dialog_abstract_bottom = 0x7f090018;
        public static int hykb_common_dialog_abstract_web = 0x7f090019;
        public static int hykb_common_dialog_tip = 0x7f09001a;
        public static int hykb_common_toast = 0x7f09001b;
        public static int hykb_common_web_placeholder = 0x7f09001c;

        public static int hykb_digit_keyboard = 0x7f09001d;

        public static int hykb_login_web_fragment = 0x7f090020;

        public static int hykb_user_ext_dialog_tip = 0x7f090026;
        public static int hykb_widget_float_pop = 0x7f090027;

        private layout() {
        }
    }

    /**
     * These are string ids, not text; Context.getString or Resources.getString resolves them to
     * the localised value.
     */
    public static final class string {
        public static int hykb_common_anti_dialog_close = 0x7f0b0017;
        public static int hykb_common_anti_major = 0x7f0b0018;
        public static int hykb_common_exit = 0x7f0b0019;

        public static int hykb_common_login_exit_game = 0x7f0b001a;
        public static int hykb_common_login_reset = 0x7f0b001b;
        public static int hykb_common_login_switch = 0x7f0b001c;
        public static int hykb_common_network_bad = 0x7f0b001d;
        public static int hykb_common_network_bad_content = 0x7f0b001e;
        public static int hykb_common_network_bad_tips = 0x7f0b001f;
        public static int hykb_common_not_init = 0x7f0b0020;
        public static int hykb_common_not_login = 0x7f0b0021;
        public static int hykb_common_param_error = 0x7f0b0022;
        public static int hykb_common_pay_dialog_close = 0x7f0b0023;
        public static int hykb_common_pay_good = 0x7f0b0024;
        public static int hykb_common_pay_good_long = 0x7f0b0025;
        public static int hykb_common_pay_limit_dialog_close = 0x7f0b0026;
        public static int hykb_common_pay_maintenance_close = 0x7f0b0027;
        public static int hykb_common_pay_money = 0x7f0b0028;
        public static int hykb_common_pay_money_long = 0x7f0b0029;
        public static int hykb_common_pay_order_id = 0x7f0b002a;
        public static int hykb_common_pay_order_id_long = 0x7f0b002b;
        public static int hykb_common_pay_retry_dialog_close = 0x7f0b002c;
        public static int hykb_common_server_exception = 0x7f0b002d;
        public static int hykb_common_sever_error_content = 0x7f0b002e;

        private string() {
        }
    }

    /**
     * These are style ids, usable where Android expects a theme resource id, such as a Dialog
     * constructor's theme argument.
     */
    public static final class style {
        public static int CommonDlgBottomTheme = 0x7f0c0000;
        public static int CommonDlgTheme = 0x7f0c0001;

        private style() {
        }
    }

    /**
     * Follows the R.styleable convention: the array lists attribute ids in the order
     * obtainStyledAttributes reads them, and the companion int is an index into the returned
     * TypedArray.
     */
    public static final class styleable {
        /**
         * Its single element equals attr.hykb_max_height.
         */
        public static int[] HykbMaxHeightView = {0x7f02000c};
        /**
         * The index is 0 because hykb_max_height is the array's first and only entry; adding
         * attributes means keeping each index aligned with its position in the array.
         */
        public static int HykbMaxHeightView_hykb_max_height = 0;

        private styleable() {
        }
    }

    /**
     * An XML resource id, which code can open through Resources.getXml.
     */
    public static final class xml {
        public static int network_security_config = 0x7f0e0003;

        private xml() {
        }
    }
}
