/*
 * Gson model for a user's VIP management data: nickname, avatar URL, VIP state and expiry, next
 * time, single amount and agreement number, with every string field nullable.
 */
package com.global.pay.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class VipManagerResult(
    @JsonKey("id") val id: String?,
    @JsonKey("nickname") val nickname: String?,
    @JsonKey("headimgUrl") val headimgUrl: String?,
    @JsonKey("isVip") val isVip: Boolean = false,
    @JsonKey("vipFinishAt") val vipFinishAt: Long = 0,
    @JsonKey("nextTime") val nextTime: String?,
    @JsonKey("inCycle") val inCycle: Boolean = false,
    @JsonKey("singleAmount") val singleAmount: String?,
    @JsonKey("agreementNo") val agreementNo: String?,
)
