/*
 * Holds integer resource ids grouped by kind, with one nested holder class per kind, in the shape
 * of an Android R class. The outer class and each holder have only a private constructor, so they
 * act purely as static namespaces and are never instantiated from outside. The fields are public
 * static but not final: any code may reassign them at run time, and readers get whatever value is
 * current. Because they are not compile-time constants, they cannot be used as switch case labels.
 */
package com.m3839.sdk.common;

public final class ResourceIds {

    /**
     * Private, so no code outside this class can create an instance; callers use the nested
     * holders only.
     */
    private ResourceIds() {
    }

    /**
     * The attribute id here is repeated by value in styleable.HykbMaxHeightView, and neither field
     * refers to the other.
     */
    public static final class attr {
        /**
         * If this value is changed, the single entry of styleable.HykbMaxHeightView must be
         * changed to match, or the two disagree.
         */
        public static int hykb_max_height = 0x7f02000c;

        private attr() {
        }
    }

    /**
     * Color ids, each read as a plain static field by whoever uses the dialog colors.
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
     * Dimension ids. They are ints like every other id here, so the type does not stop a dimen id
     * being passed where a color id is expected.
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

    public static final class drawable {
        /**
         * hkyb_keyboard_delete and hykb_keyboard_delete below are separate fields with different
         * values, and each name returns only its own id.
         */
        public static int hkyb_keyboard_delete = 0x7f060002;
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
        public static int hykb_img_avatar_default = 0x7f060057;
        public static int hykb_img_dialog_head = 0x7f060058;
        public static int hykb_keyboard_delete = 0x7f06005c;
        public static int hykb_keyboard_delete_normal = 0x7f06005d;
        public static int hykb_keyboard_delete_pressed = 0x7f06005e;

        private drawable() {
        }
    }

    /**
     * View ids, shared by every layout that uses these names.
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
        public static int dialog_all_layout = 0x7f07003d;
        public static int dialog_bottom_layout = 0x7f07003e;
        public static int dialog_content_layout = 0x7f070041;
        public static int edit_input = 0x7f070043;
        public static int ll_input = 0x7f07006d;
        public static int placeholder_view = 0x7f070079;
        public static int tip_txt = 0x7f07008e;
        public static int title_txt = 0x7f070090;
        public static int toast_txt = 0x7f070091;

        private id() {
        }
    }

    /**
     * Layout ids, used as plain ints like the other holders.
     */
    public static final class layout {
        public static int hykb_common_dialog_abstract_body = 0x7f090017;
        public static int hykb_common_dialog_abstract_bottom = 0x7f090018;
        public static int hykb_common_dialog_abstract_web = 0x7f090019;
        public static int hykb_common_dialog_tip = 0x7f09001a;
        public static int hykb_common_toast = 0x7f09001b;
        public static int hykb_common_web_placeholder = 0x7f09001c;
        public static int hykb_digit_keyboard = 0x7f09001d;
        public static int hykb_widget_float_pop = 0x7f090027;

        private layout() {
        }
    }

    /**
     * String resource ids. The fields hold ids, not text, so the text must still be looked up from
     * them.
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

    public static final class style {
        /**
         * The two dialog themes are separate ids, so choosing one never affects the other.
         */
        public static int CommonDlgBottomTheme = 0x7f0c0000;
        public static int CommonDlgTheme = 0x7f0c0001;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * An index into HykbMaxHeightView, not a resource id: 0 selects that array's only entry,
         * the hykb_max_height attribute id.
         */
        public static int HykbMaxHeightView_hykb_max_height = 0;
        /**
         * Attribute ids listed in the order the index constants above assume. The array itself can
         * also be changed, so its element can be overwritten as well as the field reassigned.
         */
        public static int[] HykbMaxHeightView = { 0x7f02000c };

        private styleable() {
        }
    }

    public static final class xml {
        /**
         * The only xml id in this class, read like the other fields.
         */
        public static int network_security_config = 0x7f0e0003;

        private xml() {
        }
    }
}
