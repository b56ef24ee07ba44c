/*
 * Integer ids of drawable resources, handed to calls such as setImageResource or
 * setBackgroundResource to pick an image or background. As static final ints they are inlined into
 * every reader at build time and can serve as case labels in a switch. Every value lies in
 * 0x7F07xxxx. For example, 2131165351 minus 0x7F070000 (2131165184) leaves 167, which is 0xA7.
 */
package com.ixrivia.pay;

public final class R$drawable {
    public static final int bg_cancel_sub = 2131165351;

    public static final int bg_confirm_cancel = 2131165353;

    public static final int bg_confirm_ok = 2131165354;

    public static final int bg_height = 2131165355;

    public static final int bg_pay_btn = 2131165356;

    public static final int bg_pay_confirm_popup = 2131165357;

    public static final int bg_pay_product_checked = 2131165358;

    public static final int bg_pay_product_normal = 2131165359;

    public static final int bg_pay_product_selector = 2131165360;

    public static final int bg_pay_top_shadow = 2131165361;

    public static final int bg_shadow_grey = 2131165363;

    public static final int bg_tehui_flag = 2131165364;

    public static final int customer = 2131165374;

    public static final int gray_color_bg_btn = 2131165380;

    public static final int icon_banner_1 = 2131165406;

    public static final int icon_banner_2 = 2131165407;

    public static final int icon_banner_3 = 2131165408;

    public static final int icon_banner_4 = 2131165409;

    /**
     * icon_check_mark and icon_checkmark are distinct entries with ids 2131165410 and 2131165411,
     * so using one in place of the other loads a different image and raises no build error.
     */
    public static final int icon_check_mark = 2131165410;

    public static final int icon_checkmark = 2131165411;

    public static final int icon_checkmark_checked = 2131165412;

    public static final int icon_checkmark_unchecked = 2131165413;

    public static final int icon_close = 2131165414;

    public static final int icon_close_grey = 2131165415;

    public static final int icon_crown = 2131165416;

    public static final int icon_dialog_close = 2131165417;

    public static final int icon_pay_alipay = 2131165420;

    public static final int icon_pay_suc_close = 2131165421;

    public static final int icon_point = 2131165422;

    public static final int icon_popup_close = 2131165423;

    public static final int icon_user_head_img = 2131165425;

    public static final int icon_vip_banner = 2131165426;

    /**
     * indicator_checked, indicator_normal and indicator_selector are three separate ids
     * (2131165427 to 2131165429), and each must be referenced by its own constant.
     */
    public static final int indicator_checked = 2131165427;

    public static final int indicator_normal = 2131165428;

    public static final int indicator_selector = 2131165429;

    public static final int pay_icon_black_back = 2131165501;

    public static final int pay_icon_network_error = 2131165502;

    public static final int vip_unread_dot = 2131165549;
}
