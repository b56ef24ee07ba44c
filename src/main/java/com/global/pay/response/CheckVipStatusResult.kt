/*
 * Gson model for a VIP status check; missing isVip, inCycle and vipFinishAt read as false, false
 * and 0, while string fields may be null.
 */
package com.global.pay.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class CheckVipStatusResult(
    @JsonKey("openId") 
    val openId: String?,
    @JsonKey("isVip") 
    val isVip: Boolean = false,
    @JsonKey("inCycle") 
    val inCycle: Boolean = false,
    @JsonKey("vipFinishAt") 
    val vipFinishAt: Long = 0,
    @JsonKey("lastAgreementNo") 
    val lastAgreementNo: String?,
)
