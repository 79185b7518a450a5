/*
 * Holds integer resource ids as public static fields, grouped in nested classes named after
 * resource types, in the shape of Android's generated R class. The outer class and every nested
 * class have private constructors, so they serve only as namespaces. The fields are not final, so
 * they are not compile-time constants: they cannot be used as switch case labels, and an
 * assignment anywhere changes the value for every reader.
 */
package com.m3839.sdk.auxs;

public final class ResourceIds {

	private ResourceIds() {}

    /**
     * Attribute ids; hykb_max_height is also the single element of styleable.HykbMaxHeightView,
     * and the two must hold the same number.
     */
    public static final class attr {
		private attr() {}

		public static int hykb_max_height = 2130837516;
    }

    /**
     * Color ids shared by the common dialog views, read through the field at runtime because they
     * are not constants.
     */
    public static final class color {
		private color() {}

		public static int hykb_common_color_dialog_content = 2130968581;
		public static int hykb_common_color_dialog_left = 2130968582;
		public static int hykb_common_color_dialog_left_border = 2130968583;
		public static int hykb_common_color_dialog_link = 2130968584;
		public static int hykb_common_color_dialog_right = 2130968585;
		public static int hykb_common_color_dialog_right_solid = 2130968586;
		public static int hykb_common_color_dialog_tip = 2130968587;
		public static int hykb_common_color_dialog_tip_bg = 2130968588;
		public static int hykb_common_color_dialog_title = 2130968589;
    }

    /**
     * Dimension ids; layout sizes and font sizes share this group.
     */
    public static final class dimen {
		private dimen() {}

		public static int hykb_common_dimen_dialog_head = 2131034119;
		public static int hykb_common_dimen_dialog_head_title_bottom = 2131034120;
		public static int hykb_common_font_dialog_content = 2131034121;
		public static int hykb_common_font_dialog_tip = 2131034122;
		public static int hykb_common_font_dialog_title = 2131034123;
    }

    /**
     * Drawable ids. hkyb_keyboard_delete and hykb_keyboard_delete are separate fields with
     * different values, so the exact spelling decides which id is used.
     */
    public static final class drawable {
		private drawable() {}

		public static int hkyb_keyboard_delete = 2131099650;
		public static int hykb_bg_auxs_comment_icon = 2131099658;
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
		public static int hykb_comment_star = 2131099698;
		public static int hykb_icon_auxs_popup_close = 2131099706;
		public static int hykb_img_avatar_default = 2131099735;
		public static int hykb_img_dialog_head = 2131099736;
		public static int hykb_keyboard_delete = 2131099740;
		public static int hykb_keyboard_delete_normal = 2131099741;
		public static int hykb_keyboard_delete_pressed = 2131099742;
		public static int hykb_popup_icon_close = 2131099745;
		public static int hykb_submit_button_selector = 2131099746;
		public static int hykb_test_icon_more = 2131099749;
		public static int hykb_test_icon_tips = 2131099750;
    }

    /**
     * View ids; the names mix the hykb_ prefix with unprefixed names, so look a view up by its
     * exact field name.
     */
    public static final class id {
		private id() {}

		public static int bettermovementmethod_highlight_background_span = 2131165223;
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
		public static int hykb_btn_submit = 2131165261;
		public static int hykb_edit_code = 2131165262;
		public static int hykb_iv_close = 2131165263;
		public static int hykb_tv_link = 2131165264;
		public static int hykb_tv_tip = 2131165265;
		public static int hykb_tv_title = 2131165266;
		public static int hykb_view_line = 2131165267;
		public static int iv_comment = 2131165277;
		public static int iv_game_icon = 2131165278;
		public static int ll_input = 2131165293;
		public static int placeholder_view = 2131165305;
		public static int tip_txt = 2131165326;
		public static int title_txt = 2131165328;
		public static int toast_txt = 2131165329;
		public static int tv_tip_content = 2131165367;
		public static int view_point = 2131165375;
    }

    /**
     * Layout ids, each a distinct number within this group.
     */
    public static final class layout {
		private layout() {}

		public static int biz_comment_dialog = 2131296256;
		public static int biz_page_dialog = 2131296257;
		public static int check_code_dialog = 2131296258;
		public static int hykb_common_dialog_abstract_body = 2131296279;
		public static int hykb_common_dialog_abstract_bottom = 2131296280;
		public static int hykb_common_dialog_abstract_web = 2131296281;
		public static int hykb_common_dialog_tip = 2131296282;
		public static int hykb_common_toast = 2131296283;
		public static int hykb_common_web_placeholder = 2131296284;
		public static int hykb_digit_keyboard = 2131296285;
		public static int hykb_widget_float_pop = 2131296295;
		public static int update_tip_dialog = 2131296305;
    }

    /**
     * String ids only; the texts themselves are not held in this class.
     */
    public static final class string {
		private string() {}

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
    }

    /**
     * The two dialog theme ids.
     */
    public static final class style {
		private style() {}

		public static int CommonDlgBottomTheme = 2131492864;
		public static int CommonDlgTheme = 2131492865;
    }

    /**
     * Attribute arrays paired with index fields, as in an R class.
     */
    public static final class styleable {
		private styleable() {}

		/**
		 * The array's only element equals attr.hykb_max_height; the array is mutable and shared by
		 * all readers.
		 */
		public static int[] HykbMaxHeightView = {2130837516};
		/**
		 * Has no initializer, so it defaults to 0, and
		 * HykbMaxHeightView[HykbMaxHeightView_hykb_max_height] selects that single element.
		 */
		public static int HykbMaxHeightView_hykb_max_height;
    }

    /**
     * Holds one XML resource id.
     */
    public static final class xml {
		private xml() {}

		public static int network_security_config = 2131623939;
    }

}
