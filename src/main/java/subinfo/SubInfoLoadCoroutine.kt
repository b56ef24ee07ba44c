/*
 * Keeps the subscription header in sync with PayGlobals.dispatcher. collectLatest rebinds the
 * views for every emitted value and suspends for as long as the flow keeps emitting. When a value
 * is present, the name shows its ID; a null value shows the guest label. Either way, the avatar is
 * loaded through the SDK's eventSink callback. The VIP badge and text depend on isVip and
 * isLifetimeVip.
 */
package subinfo

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity
import kotlinx.coroutines.flow.collectLatest
import pay.PayGlobals
import pay.SubInfoBinding

suspend fun bindSubInfo(binding: SubInfoBinding, act: SubInfoActivity) {
    PayGlobals.dispatcher.collectLatest {
        if (it != null) {
            // ifEmpty falls back to device_id only when user_id is empty, e.g. user_id "" and
            // device_id "abc" give "ID：abc".
            binding.name_text.text = "ID：" + it.user_id.ifEmpty { it.device_id }

            // 加载用户头像 -- 使用sdk的回调
            PayGlobals.instance().eventSink?.let { sink ->
                sink.loadAvatar?.invoke(binding.avatar)
            }
        } else {
            binding.name_text.text = "游客"
            PayGlobals.instance().eventSink?.let { sink ->
                sink.loadAvatar?.invoke(binding.avatar)
            }
        }

        // A null value compares unequal to true, so having no user is handled by the non-VIP
        // branch.
        if (it?.isVip() == true) { // 是vip
            // Visibility is written only when it changes.
            if (binding.vipBadge.visibility != View.VISIBLE) {
                binding.vipBadge.visibility = View.VISIBLE
            }

            if (it.isLifetimeVip()) {
                binding.vipText.text = act.getString(R.string.pay_sdk_whole_life_vip)
                binding.vipText.setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#8D5814")
                    )
                )
            } else {
                val str = act.getString(R.string.pay_sdk_expire_date)
                // Two spaces separate the label from the date.
                val ss = SpannableString("$str  ${it.expire_date}")
                // The span runs from the label's end to the string's end, so only the spaces and
                // date are coloured; for an 8-character label and a 10-character date it spans 8
                // to 20.
                ss.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor("#8D5814")
                    ), str.length, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                binding.vipText.text = ss
            }
        } else {
            // Hides the badge for non-VIP users and for no user.
            if (binding.vipBadge.visibility != View.GONE) {
                binding.vipBadge.visibility = View.GONE
            }
            binding.vipText.setText(R.string.pay_sdk_not_vip)
        }
    }
}
