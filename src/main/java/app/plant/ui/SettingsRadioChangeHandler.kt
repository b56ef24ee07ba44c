/*
 * Reacts to the notification toggle in settings. When the toggle goes from off to on and the
 * system reports notifications disabled, it shows a confirm dialog whose interceptor is a
 * NotificationSettingsListener. The dialog does not hold back the update: the new state goes to
 * the activity, the row's RadioItem and SettingsPrefs, and the row is redrawn.
 */
package app.plant.ui

import com.talnorix.flowers.garden.main.SettingsActivity
import com.ixrivia.pay.R

import activitybase.NotificationPermissionChecker
import pay.confirm.ConfirmDialog
import app.pay.permission.NotificationSettingsListener
import app.prefs.SettingsPrefs
import settings.RadioItem

/**
 * 通知开关变更
 */
class SettingsRadioChangeHandler(
    private val settingsActivity: SettingsActivity,
) : (Int, Boolean) -> Unit {

    override fun invoke(position: Int, checked: Boolean) {
        if (!settingsActivity.notificationEnabled // 设置开关为关闭
            && checked // 设置开关为开启
        ) {
            // 没有权限
            if (!NotificationPermissionChecker(settingsActivity).areNotificationsEnabled()) {
                // 弹窗
                ConfirmDialog(
                    settingsActivity
                ).apply {
                    setMessage(R.string.vip_notification_permission_desc)
                    setCancelText(R.string.vip_cancel)
                    setOkText(R.string.vip_open)
                    interceptor = NotificationSettingsListener(settingsActivity)
                }.show()
            }
        }
        // 设置开关
        settingsActivity.notificationEnabled = checked
        // The cast throws ClassCastException unless the item at position is a RadioItem, so this
        // handler fits radio rows only.
        val radioItem = settingsActivity.items[position] as RadioItem
        radioItem.checked = checked
        SettingsPrefs.notificationEnabled = checked
        settingsActivity.binding.recyclerView.adapter?.notifyItemChanged(position)
    }

}
