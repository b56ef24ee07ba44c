/*
 * Carries a product's fee, renewal fee, duration and duration unit as Gson reads them, and turns
 * them into display text. Fees are integers in hundredths of the currency unit, and getPrice
 * renders them with as few decimals as the value needs. getSubProductCycle maps the duration unit
 * and count to localized cycle strings. SubProductItem extends this class, and also builds fresh
 * instances of it when a follow-on plan lacks a unit.
 */
package com.global.pay.response;

import android.content.Context;

import androidx.annotation.Keep;

import com.talnorix.flowers.garden.R;

import com.google.gson.annotations.SerializedName;

@Keep
public class SubProductItemBase {

    @SerializedName("id")
    private int id;

    @SerializedName("totalFee")
    private final int totalFee;

    /**
     * Boxed so that an absent "nextFee" stays null, which getNextSubscribe in SubProductItem
     * treats differently from an explicit 0 by falling back to totalFee.
     */
    @SerializedName("nextFee")
    private final Integer nextFee;

    @SerializedName("duration")
    private final int duration;

    @SerializedName("durationUnit")
    private final String durationUnit;

    public SubProductItemBase(int id, int totalFee, Integer nextFee, int duration, String durationUnit) {
        this.id = id;
        this.totalFee = totalFee;
        this.nextFee = nextFee;
        this.duration = duration;
        this.durationUnit = durationUnit;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getDurationUnit() {
        return this.durationUnit;
    }

    public int getId() {
        return this.id;
    }

    public Integer getNextFee() {
        return this.nextFee;
    }

    public final String getPrice() {
        // Whole units print with no decimals, multiples of ten with one and anything else with
        // two. So 1200 gives "12", 1250 gives "12.5" and 1299 gives "12.99", each after the fixed
        // symbol.
        if (getTotalFee() % 100 == 0) {
            return "\uffe5" + (getTotalFee() / 100);
        } else if (getTotalFee() % 10 == 0) {
            // String.format without a Locale uses the device's default locale, so the decimal
            // separator may be a comma.
            return String.format("\uffe5%.1f", getTotalFee() / 100.0f);
        } else {
            return String.format("\uffe5%.2f", getTotalFee() / 100.0f);
        }
    }

    /**
     * Returns only the cycle, without a price. For a duration of 1 or less, DAY uses its singular
     * resource, while WEEK, YEAR and MONTH use their plain unit string. FOREVER ignores the
     * duration.
     */
    public final String getSubProductCycle(Context context) {
        String durationUnit = getDurationUnit();
        if (durationUnit != null) {
            switch (durationUnit) {
                case "DAY":
                    if (getDuration() > 1) {
                        return new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_day)).toString();
                    }
                    return context.getString(R.string.vip_sub_unit_day_one);
                case "WEEK":
                    if (getDuration() > 1) {
                        return new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_week)).toString();
                    }
                    return context.getString(R.string.vip_sub_unit_week);
                case "YEAR":
                    if (getDuration() > 1) {
                        return new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_year)).toString();
                    }
                    return context.getString(R.string.vip_sub_unit_year);
                case "FOREVER":
                    return context.getString(R.string.vip_sub_unit_forever);
                case "MONTH":
                    if (getDuration() > 1) {
                        return context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration()));
                    }
                    return context.getString(R.string.vip_sub_unit_month);
                default:
            }
            // Unknown units and a null unit both yield an empty string rather than null.
            return "";
        }
        return "";
    }

    public int getTotalFee() {
        return this.totalFee;
    }

    /**
     * id is the only field that can change after construction, since all the others are final.
     */
    public void setId(int id) {
        this.id = id;
    }
}
