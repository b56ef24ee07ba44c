/*
 * Integer ids for the animation resources, passed to calls such as AnimationUtils.loadAnimation.
 */
package com.ixrivia.pay;

public final class R$anim {
    public static final int ai_dialog_zoom_in = 2130771980;

    public static final int ai_dialog_zoom_out = 2130771981;

    public static final int popup_in = 2130772018;

    public static final int popup_out = 2130772019;
}
