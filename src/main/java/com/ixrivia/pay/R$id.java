/*
 * Integer view ids, given to findViewById to fetch one widget out of an inflated layout. The
 * values rise strictly in the order listed, so each is unique within the class, and all sit in
 * 0x7F08xxxx; for example, 2131230801 is 0x7F080051. An id only finds a view if that view exists
 * in the layout actually inflated. Otherwise findViewById returns null, so an id taken from
 * another screen's layout fails at runtime rather than at build time.
 */
package com.ixrivia.pay;

public final class R$id {
    public static final int ai_container = 2131230801;

    public static final int ai_empty_img = 2131230805;

    public static final int ai_empty_txt = 2131230806;

    public static final int ai_msg_content = 2131230810;

    public static final int ai_msg_time = 2131230811;

    public static final int ai_msg_title = 2131230812;

    public static final int ai_rv = 2131230816;

    public static final int banner_view = 2131230850;

    public static final int btnOk = 2131230866;

    public static final int btn_go_on = 2131230867;

    public static final int close_btn = 2131230900;

    public static final int confirm_cancel_btn = 2131230907;

    public static final int confirm_message = 2131230908;

    public static final int confirm_ok_btn = 2131230909;

    public static final int content_bg = 2131230914;

    public static final int crown_center = 2131230927;

    public static final int cycle_desc = 2131230933;

    /**
     * desc_img_0 and desc_img_00 differ by one digit and by id (2131230943 and 2131230944), and
     * the same holds for desc_text_0 and desc_text_00 below. A typo between them compiles and
     * fetches the wrong view.
     */
    public static final int desc_img_0 = 2131230943;

    public static final int desc_img_00 = 2131230944;

    public static final int desc_img_1 = 2131230945;

    public static final int desc_img_2 = 2131230946;

    public static final int desc_img_3 = 2131230947;

    public static final int desc_img_4 = 2131230948;

    public static final int desc_text_0 = 2131230949;

    public static final int desc_text_00 = 2131230950;

    public static final int desc_text_1 = 2131230951;

    public static final int desc_text_2 = 2131230952;

    public static final int desc_text_3 = 2131230953;

    public static final int desc_text_4 = 2131230954;

    public static final int desc_title = 2131230955;

    public static final int descriptionTv = 2131230956;

    public static final int dialog_title = 2131230965;

    public static final int group_product = 2131231038;

    public static final int head_img = 2131231042;

    public static final int hint_text = 2131231045;

    public static final int indicator_group = 2131231066;

    public static final int iv_close = 2131231075;

    public static final int iv_crown = 2131231076;

    public static final int iv_sub_success = 2131231077;

    public static final int iv_tehui_flag = 2131231078;

    public static final int message = 2131231132;

    /**
     * Each next_pay_* field has a *_label partner whose id is exactly one higher; for example,
     * next_pay_price is 2131231191 and next_pay_price_label is 2131231192. The same pattern holds
     * for sub_mana, time and type.
     */
    public static final int next_pay_price = 2131231191;

    public static final int next_pay_price_label = 2131231192;

    public static final int next_pay_sub_mana = 2131231193;

    public static final int next_pay_sub_mana_label = 2131231194;

    public static final int next_pay_time = 2131231195;

    public static final int next_pay_time_label = 2131231196;

    public static final int next_pay_type = 2131231197;

    public static final int next_pay_type_label = 2131231198;

    public static final int pay_btn = 2131231233;

    public static final int pay_confirm_check = 2131231236;

    public static final int pay_confirm_desc = 2131231237;

    public static final int pay_fail_stub = 2131231238;

    public static final int pay_sub_desc = 2131231240;

    public static final int pay_success_close = 2131231241;

    public static final int pay_success_status = 2131231242;

    public static final int pay_success_stub = 2131231243;

    public static final int pay_success_text = 2131231244;

    /**
     * pay_toolbar, title_bar and toolbar (2131231245, 2131231455 and 2131231469) are three
     * separate ids, so code must use whichever one is present in the layout it inflated.
     */
    public static final int pay_toolbar = 2131231245;

    public static final int price_text = 2131231286;

    public static final int product_1 = 2131231288;

    public static final int product_2 = 2131231289;

    public static final int product_area = 2131231290;

    public static final int product_item = 2131231291;

    public static final int product_price_text = 2131231292;

    public static final int renewal_desc = 2131231301;

    /**
     * space_statusbar and status_bar_space have different ids, 2131231383 and 2131231406, despite
     * their similar names, and only one may exist in a given layout.
     */
    public static final int space_statusbar = 2131231383;

    public static final int split_line = 2131231388;

    public static final int status_bar_space = 2131231406;

    public static final int sub_canceled = 2131231409;

    public static final int tehui_group = 2131231429;

    public static final int tehui_text = 2131231430;

    public static final int time = 2131231451;

    public static final int tips = 2131231452;

    public static final int title = 2131231453;

    public static final int title_bar = 2131231455;

    public static final int title_bar_back = 2131231456;

    public static final int title_bar_btn = 2131231457;

    public static final int title_bar_title = 2131231460;

    public static final int title_right_btn_container = 2131231462;

    public static final int toolbar = 2131231469;

    public static final int username = 2131231512;

    public static final int view_pager = 2131231516;

    public static final int vip_desc = 2131231523;

    public static final int vip_manager_btn = 2131231524;
}
