/*
 * Settings screen listing a notification switch, a feedback row and an about row in a RecyclerView
 * through SettingsAdapter. Each row delegates its action to a handler that holds this activity.
 * During setup, if notifications are disabled for the app at system level, a confirm dialog offers
 * to open the notification settings through NotificationSettingsListener.
 */
package com.talnorix.flowers.garden.main

import activitybase.NotificationPermissionChecker
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnorix.flowers.garden.R
import com.ixrivia.pay.R as PayR
import pay.confirm.ConfirmDialog
import databinding.ActivitySettingsBinding
import settings.ActionItem
import settings.RadioItem
import settings.SettingsAdapter
import app.pay.permission.NotificationSettingsListener
import app.plant.ui.BaseMainActivity
import app.plant.ui.OpenAboutLambda
import app.plant.ui.SettingsDialogLauncher
import app.plant.ui.SettingsRadioChangeHandler
import app.prefs.SettingsPrefs

class SettingsActivity : BaseMainActivity() {

    private companion object

    /**
     * Seeded from SettingsPrefs in setupViews; false until then.
     */
    var notificationEnabled = false

    lateinit var binding: ActivitySettingsBinding

    /**
     * Built on first access in setupViews. The switch starts from the stored
     * SettingsPrefs.notificationEnabled.
     */
    val items by lazy {
        // The list is typed Any so one adapter can hold both row kinds; its insertion order is the
        // display order.
        val list = mutableListOf<Any>()

        list += RadioItem(getString(R.string.notification_switch),
            SettingsPrefs.notificationEnabled, SettingsRadioChangeHandler(this))
        list += ActionItem(getString(R.string.feedback), SettingsDialogLauncher(this))
        list += ActionItem(getString(R.string.ai_about_us), OpenAboutLambda(this))
        list
    }

    override fun createView(): View {
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        // SettingsRadioChangeHandler keeps this in step with the switch.
        notificationEnabled = SettingsPrefs.notificationEnabled

        binding.toolbar.setTitleColor(Color.BLACK)
        binding.toolbar.setTitle(getString(R.string.vip_settings))
        binding.toolbar.applyDefaultStyle()
        // The items list is first built here, reading the stored switch state at this moment.
        binding.recyclerView.adapter = SettingsAdapter(items)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val checker = NotificationPermissionChecker(this)
        // The check runs on every setupViews, so the dialog reappears each time the screen is set
        // up while notifications stay disabled.
        if (!checker.areNotificationsEnabled()) {
            val notificationDialog = ConfirmDialog(this)
            notificationDialog.setMessage(PayR.string.vip_notification_permission_desc)
            notificationDialog.setCancelText(PayR.string.vip_cancel)
            notificationDialog.setOkText(PayR.string.vip_open)
            notificationDialog.interceptor = NotificationSettingsListener(this)
            notificationDialog.show()
        }
    }

}
