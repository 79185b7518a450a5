/*
 * Holds Android resource id constants, grouped by resource type in nested classes as in a
 * generated R class: attributes, colors, dimensions, drawables, view ids, layouts, strings,
 * styles, one styleable array and one XML resource. The values are ints meant for Android resource
 * lookups.
 */
package com.m3839.sdk.archives;

public final class ResourceIds {
    /**
     * Private constructors here and in each nested class prevent instances; every member is used
     * statically.
     */
    private ResourceIds() {}

    public static final class attr {
        private attr() {}

        /**
         * Fields are static but not final, so they are not compile-time constants. Callers read
         * them at run time instead of inlining them, and any code can reassign them. This holds
         * for every field in this class.
         */
        public static int hykb_max_height = 0x7f02000c;
    }

    public static final class color {
        private color() {}

        /**
         * 弹窗正文子节点内容字体颜色
         */
        public static int hykb_common_color_dialog_content = 0x7f040005;

        /**
         * 弹窗取消按钮字体颜色
         */
        public static int hykb_common_color_dialog_left = 0x7f040006;

        /**
         * 弹窗取消按钮边框颜色
         */
        public static int hykb_common_color_dialog_left_border = 0x7f040007;

        /**
         * 弹窗链接字体颜色
         */
        public static int hykb_common_color_dialog_link = 0x7f040008;

        /**
         * 弹窗确认按钮字体颜色
         */
        public static int hykb_common_color_dialog_right = 0x7f040009;

        /**
         * 弹窗确认按钮实心颜色
         */
        public static int hykb_common_color_dialog_right_solid = 0x7f04000a;

        /**
         * 弹窗提示字体颜色
         */
        public static int hykb_common_color_dialog_tip = 0x7f04000b;

        /**
         * 弹窗提示背景色
         */
        public static int hykb_common_color_dialog_tip_bg = 0x7f04000c;

        /**
         * 弹窗标题字体颜色
         */
        public static int hykb_common_color_dialog_title = 0x7f04000d;
    }

    public static final class dimen {
        private dimen() {}

        /**
         * 弹窗头部布局高度
         */
        public static int hykb_common_dimen_dialog_head = 0x7f050007;

        /**
         * 弹窗头部布局标题底部内边距
         */
        public static int hykb_common_dimen_dialog_head_title_bottom = 0x7f050008;

        /**
         * 弹窗正文子节点内容字体
         */
        public static int hykb_common_font_dialog_content = 0x7f050009;

        /**
         * 弹窗提示文字字体大小
         */
        public static int hykb_common_font_dialog_tip = 0x7f05000a;

        /**
         * 弹窗标题字体大小
         */
        public static int hykb_common_font_dialog_title = 0x7f05000b;
    }

    public static final class drawable {
        private drawable() {}

        /**
         * A separate field from hykb_keyboard_delete further down, and the two hold different
         * values.
         */
        public static int hkyb_keyboard_delete = 0x7f060002;

        /**
         * 提示弹窗背景
         */
        public static int hykb_bg_default_dialog = 0x7f060011;

        /**
         * 提示弹窗底部背景
         */
        public static int hykb_bg_default_dialog_bottom = 0x7f060012;

        /**
         * 提示弹窗左侧按钮背景
         */
        public static int hykb_bg_default_dialog_left_btn = 0x7f060013;

        /**
         * 提示弹窗右侧按钮背景
         */
        public static int hykb_bg_default_dialog_right_btn = 0x7f060014;

        /**
         * 提示弹窗单个按钮背景
         */
        public static int hykb_bg_default_dialog_single_btn = 0x7f060015;

        /**
         * 提示弹窗提示背景
         */
        public static int hykb_bg_default_dialog_tip = 0x7f060016;

        /**
         * 提示弹窗ScrollView的滚动条
         */
        public static int hykb_bg_default_scrollview_thumb_vertical = 0x7f060017;

        /**
         * 提示弹窗顶部
         */
        public static int hykb_bg_dialog_head = 0x7f060018;

        /**
         * Like the two fields below it, this id has no doc comment; its role is known only from
         * where it is used.
         */
        public static int hykb_bg_disable_button = 0x7f060019;

        public static int hykb_bg_edit = 0x7f06001a;

        public static int hykb_bg_enable_button = 0x7f06001b;

        /**
         * WebView缓冲动画
         */
        public static int hykb_bg_progressbar_indeterminate = 0x7f060025;

        /**
         * 信息提示背景
         */
        public static int hykb_bg_toast = 0x7f060029;

        /**
         * 默认头像
         */
        public static int hykb_img_avatar_default = 0x7f060057;

        /**
         * 默认顶部图片
         */
        public static int hykb_img_dialog_head = 0x7f060058;

        /**
         * 数字键盘删除
         */
        public static int hykb_keyboard_delete = 0x7f06005c;

        /**
         * 数字键盘删除
         */
        public static int hykb_keyboard_delete_normal = 0x7f06005d;

        /**
         * 数字键盘删除
         */
        public static int hykb_keyboard_delete_pressed = 0x7f06005e;
    }

    public static final class id {
        private id() {}

        /**
         * View ids in this group are passed to view lookups inside the layouts listed under
         * layout.
         */
        public static int bettermovementmethod_highlight_background_span = 0x7f070027;

        public static int bottom_layout = 0x7f070029;

        public static int btn_paste = 0x7f070030;

        public static int btn_send = 0x7f070031;

        /**
         * 弹窗取消按钮文字
         */
        public static int cancel_txt = 0x7f070034;

        /**
         * WebView弹窗
         */
        public static int common_dialog_web_webView = 0x7f070037;

        /**
         * WebView加载转圈动画
         */
        public static int common_progressbar = 0x7f070038;

        /**
         * 弹窗确认按钮文字
         */
        public static int confirm_txt = 0x7f070039;

        /**
         * 提示弹窗 - 正文
         */
        public static int content_txt = 0x7f07003a;

        public static int dialog_all_layout = 0x7f07003d;

        public static int dialog_bottom_layout = 0x7f07003e;

        public static int dialog_content_layout = 0x7f070041;

        public static int edit_input = 0x7f070043;

        public static int ll_input = 0x7f07006d;

        public static int placeholder_view = 0x7f070079;

        /**
         * 弹窗提示文字
         */
        public static int tip_txt = 0x7f07008e;

        /**
         * 弹窗标题
         */
        public static int title_txt = 0x7f070090;

        /**
         * SDK提示信息内容
         */
        public static int toast_txt = 0x7f070091;
    }

    public static final class layout {
        private layout() {}

        /**
         * 提示弹窗 - 内容
         */
        public static int hykb_common_dialog_abstract_body = 0x7f090017;

        /**
         * 提示弹窗 - 按钮
         */
        public static int hykb_common_dialog_abstract_bottom = 0x7f090018;

        /**
         * WebView弹窗
         */
        public static int hykb_common_dialog_abstract_web = 0x7f090019;

        /**
         * 信息提示窗口
         */
        public static int hykb_common_dialog_tip = 0x7f09001a;

        /**
         * SDK提示信息布局
         */
        public static int hykb_common_toast = 0x7f09001b;

        public static int hykb_common_web_placeholder = 0x7f09001c;

        public static int hykb_digit_keyboard = 0x7f09001d;

        public static int hykb_widget_float_pop = 0x7f090027;
    }

    public static final class string {
        private string() {}

        public static int hykb_common_anti_dialog_close = 0x7f0b0017;

        /**
         * 已满18岁
         */
        public static int hykb_common_anti_major = 0x7f0b0018;

        /**
         * 退出游戏
         */
        public static int hykb_common_exit = 0x7f0b0019;

        /**
         * 退出游戏
         */
        public static int hykb_common_login_exit_game = 0x7f0b001a;

        /**
         * 重置
         */
        public static int hykb_common_login_reset = 0x7f0b001b;

        /**
         * 切换登录
         */
        public static int hykb_common_login_switch = 0x7f0b001c;

        public static int hykb_common_network_bad = 0x7f0b001d;

        public static int hykb_common_network_bad_content = 0x7f0b001e;

        public static int hykb_common_network_bad_tips = 0x7f0b001f;

        /**
         * 尚未初始化
         */
        public static int hykb_common_not_init = 0x7f0b0020;

        /**
         * 尚未登录
         */
        public static int hykb_common_not_login = 0x7f0b0021;

        /**
         * 参数错误
         */
        public static int hykb_common_param_error = 0x7f0b0022;

        /**
         * 关闭弹窗
         */
        public static int hykb_common_pay_dialog_close = 0x7f0b0023;

        /**
         * 商品
         */
        public static int hykb_common_pay_good = 0x7f0b0024;

        /**
         * 商品：
         */
        public static int hykb_common_pay_good_long = 0x7f0b0025;

        /**
         * 关闭弹窗
         */
        public static int hykb_common_pay_limit_dialog_close = 0x7f0b0026;

        /**
         * 关闭
         */
        public static int hykb_common_pay_maintenance_close = 0x7f0b0027;

        /**
         * 价格
         */
        public static int hykb_common_pay_money = 0x7f0b0028;

        /**
         * 价格：
         */
        public static int hykb_common_pay_money_long = 0x7f0b0029;

        /**
         * 订单
         */
        public static int hykb_common_pay_order_id = 0x7f0b002a;

        /**
         * 订单号：
         */
        public static int hykb_common_pay_order_id_long = 0x7f0b002b;

        /**
         * 关闭弹窗
         */
        public static int hykb_common_pay_retry_dialog_close = 0x7f0b002c;

        /**
         * 服务器错误
         */
        public static int hykb_common_server_exception = 0x7f0b002d;

        /**
         * 服务器错误
         */
        public static int hykb_common_sever_error_content = 0x7f0b002e;
    }

    public static final class style {
        private style() {}

        public static int CommonDlgBottomTheme = 0x7f0c0000;

        public static int CommonDlgTheme = 0x7f0c0001;
    }
    /**
     * Attributes that can be used with a HykbMaxHeightView.
     */
    public static final class styleable {
        private styleable() {}

        /**
         * The array lists attribute ids in the order that the offset constants index. Its single
         * element equals attr.hykb_max_height, and HykbMaxHeightView_hykb_max_height gives that
         * element's index, 0. Because the field is not final, the array and its contents can be
         * changed at run time.
         */
        public static int[] HykbMaxHeightView = {
            0x7f02000c
        };

        /**
         * Offset of the hykb_max_height attribute's value in the {@link #HykbMaxHeightView} array.
         */
        public static int HykbMaxHeightView_hykb_max_height = 0;
    }

    public static final class xml {
        private xml() {}

        /**
         * Not final, like every other id here.
         */
        public static int network_security_config = 0x7f0e0003;
    }
}
