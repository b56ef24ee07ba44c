/*
 * Integer layout ids, passed to setContentView or LayoutInflater.inflate to build a screen,
 * dialog, list row or popup. Every value sits in 0x7F0Bxxxx; for example, 2131427356 is
 * 0x7F0B001C.
 */
package com.ixrivia.pay;

public final class R$layout {
    public static final int activity_alipay = 2131427356;

    public static final int activity_noti_permission = 2131427359;

    public static final int activity_sub_manager = 2131427360;

    public static final int ai_dialog = 2131427367;

    public static final int dialog_feedback = 2131427406;

    public static final int fragment_msg_detail = 2131427407;

    public static final int fragment_msg_list = 2131427408;

    public static final int item_message_top = 2131427409;

    public static final int item_message_tx = 2131427410;

    public static final int layout_banner_view = 2131427411;

    public static final int layout_pay_success = 2131427412;

    public static final int layout_product_item = 2131427413;

    public static final int pay_layout_confirm_dialog = 2131427471;

    public static final int pay_layout_empty = 2131427472;

    public static final int pay_toolbar_layout = 2131427477;

    public static final int popup_pay_confirm = 2131427496;

    /**
     * activity_alipay and vip_activity_alipay are separate layouts with ids 2131427356 and
     * 2131427510, so swapping them inflates a different view tree.
     */
    public static final int vip_activity_alipay = 2131427510;
}
