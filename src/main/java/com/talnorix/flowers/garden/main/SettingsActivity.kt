package com.talnorix.flowers.garden.main

import activitybase.NotificationPermissionChecker
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseViewBindingActivity
import com.talnorix.flowers.garden.R
import com.tools.pay.PayPush
import com.ixrivia.pay.R as PayR
import pay.confirm.ConfirmDialog
import databinding.ActivitySettingsBinding
import permission.PermissionDialogListener
import settings.ActionItem
import settings.RadioItem
import settings.SettingsAdapter
import app.plant.ui.OpenAboutLambda
import app.plant.ui.SettingsDialogLauncher
import app.plant.ui.SettingsRadioChangeHandler

class SettingsActivity : BaseViewBindingActivity() {

    private companion object

    private var notificationEnabled = false

    private lateinit var binding: ActivitySettingsBinding

    /**
     * Built on first access in setupViews. The switch starts from PayPush.isPushEnabled() as read
     * at that moment.
     */
    private val items by lazy {
        val list = mutableListOf<Any>()

        list += RadioItem(getString(R.string.notification_switch),
            PayPush.isPushEnabled(), SettingsRadioChangeHandler(this))
        list += ActionItem(getString(R.string.feedback), SettingsDialogLauncher(this))
        list += ActionItem(getString(R.string.ai_about_us), OpenAboutLambda(this))
        list
    }

    override fun createView(): View {
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        // This captures the push state only at setup and is not updated when the switch changes.
        notificationEnabled = PayPush.isPushEnabled()

        binding.toolbar.setTitleColor(Color.BLACK)
        binding.toolbar.setTitle(getString(R.string.vip_settings))
        binding.toolbar.applyDefaultStyle()
        binding.recyclerView.adapter = SettingsAdapter(items)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val checker = NotificationPermissionChecker(this)
        // This checks the system notification permission, not the in-app push switch, so the
        // dialog shows on every setup while notifications are off.
        if (!checker.areNotificationsEnabled()) {
            val notificationDialog = ConfirmDialog(this)
            notificationDialog.setMessage(PayR.string.vip_notification_permission_desc)
            notificationDialog.setCancelText(PayR.string.vip_cancel)
            notificationDialog.setOkText(PayR.string.vip_open)
            notificationDialog.setInterceptor(
                PermissionDialogListener(this)
            )
            notificationDialog.show()
        }
    }

}
