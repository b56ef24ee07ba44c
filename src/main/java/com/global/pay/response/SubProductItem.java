/*
 * Models one purchasable item parsed by Gson. It adds an item kind, a subscribe type and an
 * optional follow-on plan to the fee and duration fields of SubProductItemBase. getNextSubscribe
 * returns the plan billed after this one, or a copy built from this item's own fields when that
 * plan is incomplete. isExGratia decides which text getPriceDescText builds: the vip_sub_free_desc
 * template filled with the price and cycle, or the plain "price/cycle" form.
 */
package com.global.pay.response;

import android.content.Context;

import androidx.annotation.Keep;

import com.talnorix.flowers.garden.R;

import com.google.gson.annotations.SerializedName;

@Keep
public final class SubProductItem extends SubProductItemBase {

    @SerializedName("itemType")
    private final String itemType;

    @SerializedName("subscribeType")
    private final int subscribeType;

    @SerializedName("nextSubscribeInfo")
    private final SubProductItemBase nextSubscribeInfo;

    public SubProductItem(int id, int totalFee, Integer nextFee, int duration, String durationUnit, String itemType, int subscribeType, SubProductItemBase nextSubscribeInfo) {
        super(id, totalFee, nextFee, duration, durationUnit);
        this.itemType = itemType;
        this.subscribeType = subscribeType;
        this.nextSubscribeInfo = nextSubscribeInfo;
    }

    public final String getItemType() {
        return this.itemType;
    }

    /**
     * The parsed follow-on plan is used only when it carries a duration unit. Otherwise the copy
     * keeps id, duration and unit, and bills nextFee, or totalFee when nextFee is null. For
     * example, totalFee 100 with nextFee 300 gives a plan whose totalFee is 300.
     */
    public final SubProductItemBase getNextSubscribe() {
        SubProductItemBase next = this.nextSubscribeInfo;
        if (next != null && next.getDurationUnit() != null) {
            return this.nextSubscribeInfo;
        }
        // Without a complete next plan, build one from this item's own next fee
        Integer nextFee;
        return new SubProductItemBase(getId(), ((nextFee = getNextFee()) != null ? nextFee.intValue() : getTotalFee()), getNextFee(), getDuration(), getDurationUnit());
    }

    public final SubProductItemBase getNextSubscribeInfo() {
        return this.nextSubscribeInfo;
    }

    public final String getPriceDescText(Context context) {
        String str = "";
        String durationUnit = getDurationUnit();
        // A null unit, like an unknown one, leaves the cycle empty, so the plain form ends in a
        // bare slash after the price.
        if (durationUnit != null) {
            switch (durationUnit) {
                case "DAY":
                    // Durations of 1 or less use the singular resource with no count. Larger ones
                    // prefix the count, except MONTH, which passes the count into a format string
                    // instead.
                    if (getDuration() > 1) {
                        str = new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_day)).toString();
                    } else {
                        str = context.getString(R.string.vip_sub_unit_day_one);
                    }
                    break;
                case "WEEK":
                    if (getDuration() > 1) {
                        str = new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_week)).toString();
                    } else {
                        str = context.getString(R.string.vip_sub_unit_week_one);
                    }
                    break;
                case "YEAR":
                    if (getDuration() > 1) {
                        str = new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_year)).toString();
                    } else {
                        str = context.getString(R.string.vip_sub_unit_year_one);
                    }
                    break;
                case "FOREVER":
                    str = context.getString(R.string.vip_sub_unit_forever);
                    break;
                case "MONTH":
                    if (getDuration() > 1) {
                        str = context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration()));
                    } else {
                        str = context.getString(R.string.vip_sub_unit_month_one);
                    }
                    break;
                default:
            }
        }
        // For totalFee 1200, unit MONTH, duration 3 and no ex gratia, this yields the symbol and
        // "12", a slash, and the months string formatted with "3".
        String obj = isExGratia() ? context.getString(R.string.vip_sub_free_desc, getPrice(), str) : getPrice() + "/" + str;
        return obj;
    }

    public final int getSubscribeType() {
        return this.subscribeType;
    }

    public final boolean isExGratia() {
        // True for subscribeType 1, or for subscribeType 0 with a non-null, non-zero nextFee. Type
        // 0 with nextFee null or 0 gives false, as does any other type.
        if (this.subscribeType == 1 || (this.subscribeType == 0 && (getNextFee() != null && getNextFee().intValue() != 0))) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact, case-sensitive itemType "subscribe" counts, and null or any other value
     * gives false.
     */
    public final boolean isSubProduct() {
        return "subscribe".equals(this.itemType);
    }
}
