/*
 * Drives the camera capture screen. onContentReady loads settings, creates a CameraManager bound
 * to the preview, registers it as an observer of the view lifecycle, observes its state through
 * PictureTakeObserver, wires every button and asks for the CAMERA permission when it is missing.
 * An album pick is stored in selectedPickerInfo with pendingAlbumPick set; the next onResume
 * navigates to the crop screen with origin "album" and clears the flag. config is lateinit and
 * first set in onContentReady, so onResume reads it only after that.
 */
package com.talnorix.flowers.garden.main.module.classify

import clicks.ActionClickListener
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.NavHostFragment.findNavController
import com.talnorix.flowers.garden.camera.CameraManager
import com.talnorix.flowers.garden.camera.CameraPermissions
import com.talnorix.flowers.garden.R
import databinding.PictureTakeBinding
import app.plant.ui.MediaPickerClickListener
import model.MediaInfo
import app.listeners.MultiClickListener
import app.prefs.SettingsStore
import app.report.ReportData
import base.BaseFragment
import app.classify.support.ClickDispatcher
import app.classify.support.PictureTakeHost
import app.classify.support.PictureTakeObserver
import app.classify.support.PictureTakeToCropAction
import app.tasks.FragmentCallback
import app.util.notifyListeners

class PictureTakeFragment : BaseFragment() {

    companion object{
        val TAG :String = PictureTakeFragment::class.java.simpleName
    }

    lateinit var binding: PictureTakeBinding

    /**
     * Stays null when no context is available in onContentReady, and every use is null-safe.
     */
    var cameraManager: CameraManager? = null

    lateinit var config: SettingsStore

    var selectedPickerInfo: MediaInfo? = null
    /**
     * Consumed once in onResume and then cleared, so a pick triggers only one navigation.
     */
    var pendingAlbumPick = false

    override fun onResume() {
        super.onResume()
        // The hint is refreshed only when the stored flag is false; if the key is absent, the
        // default true skips the refresh.
        if (!config.preferences().getBoolean(config.permissionRequestKey, true)) {
            updatePermissionHint()
        }
        if (pendingAlbumPick) {
            // Missing info becomes "" and Uri.EMPTY, which CropFragment.handleArguments treats as
            // invalid, so it finishes the activity.
            val path = selectedPickerInfo?.path ?: ""
            val uri = selectedPickerInfo?.uri ?: Uri.EMPTY
            navigateToCrop(uri, path, "album")
            pendingAlbumPick = false
        }
    }

    override fun onStart() {
        super.onStart()
        notifyListeners(
            ReportData("page", "plant_identify_page"),
            "show",
            3
        )
    }

    override fun onStop() {
        // The flash icon is reset to the not-lit state before the base class runs.
        updateFlashIcon(false, cameraManager?.hasFlash ?: false)
        super.onStop()
    }

    override fun createContentView(): View {
        binding = PictureTakeBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun onContentReady() {
        // The !! throws if SettingsStore.get returns null.
        config = SettingsStore.get(requireContext())!!
        cameraManager = context?.let {
            // The cast throws if the context is not a ContextWrapper.
            CameraManager(it as ContextWrapper, binding.aiPreview)
        }

        // Observing the view lifecycle, not the fragment's, makes the camera follow the preview
        // view's creation and destruction.
        cameraManager?.let { viewLifecycleOwner.lifecycle.addObserver(it) }

        cameraManager?.state?.observe(viewLifecycleOwner, PictureTakeObserver(this))

        binding.permissionHint.setOnClickListener(ClickDispatcher(this, 0))

        binding.captureView.setOnClickListener(PictureTakeHost(this))

        binding.switchButton.setOnClickListener(
            ActionClickListener(this, 1)
        )

        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        binding.flashButton.setOnClickListener(
            MultiClickListener(2, this)
        )

        binding.albumButton.setOnClickListener(
            MediaPickerClickListener(this, 1)
        )

        binding.titleView.text = requireContext().resources.getString(
            R.string.tipsPage,
            getString(R.string.app_name)
        )

        // Asks the system for the CAMERA permission only when it is not already granted; the
        // result goes to FragmentCallback.
        if (context != null && !CameraPermissions.hasPermission(requireContext())) {
            val contract = ActivityResultContracts.RequestPermission()
            registerForActivityResult(
                contract,
                FragmentCallback(this)
            ).launch(android.Manifest.permission.CAMERA)
        }
    }


    fun navigateToCrop(uri: Uri, path: String, from: String) {
        try {
            // findNavController throws when no NavController is found; the catch swallows this,
            // and a failed navigate, leaving the screen unchanged.
            val navController = findNavController(this)
            val action = PictureTakeToCropAction(uri, path, from)
            navController.navigate(action)
        } catch (e: Exception) {
            // Navigation failures are ignored
        }
    }

    fun updatePermissionHint() {
        context?.let {
            // The hint is shown only while the camera permission is missing; without a context
            // nothing changes.
            binding.permissionHint.visibility =
                if (CameraPermissions.hasPermission(it)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Supported with torch on shows the lit icon, supported with torch off shows the open icon,
     * both tinted white.
     */
    fun updateFlashIcon(torchOn: Boolean, supportFlash: Boolean) {
        // Without flash support, torchOn is ignored and the open icon is shown with a separate
        // tint.
        if (!supportFlash) {
            binding.flashButton.setImageResource(R.drawable.ic_flash_open)
            binding.flashButton.imageTintList = ColorStateList.valueOf(-0x959596)
        } else {
            binding.flashButton.imageTintList = ColorStateList.valueOf(Color.WHITE)
            if (torchOn) {
                binding.flashButton.setImageResource(R.drawable.ic_flash_on)
            } else {
                binding.flashButton.setImageResource(R.drawable.ic_flash_open)
            }
        }
    }


}
