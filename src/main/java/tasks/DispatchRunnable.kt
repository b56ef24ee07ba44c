/*
 * Runs one of several one-shot tasks, chosen by an integer kind, on a single untyped target that
 * each branch casts to the type it needs. Kind 0 synchronizes the app locale with the framework on
 * API 33 and later. It reads the framework's app locales and, if there are none, writes the
 * locales kept in LocalesStorage. It then enables a marker component so that later runs skip the
 * work. The other kinds forward the target to a callback or a view.
 */
package tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.widget.p2_2
import androidx.camera.core.f_2
import callbacks.CaptureException
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import localecompat.AppLocaleList
import localecompat.PlatformLocaleList
import localecompat.SdkChecks
import queue.QueuedTask
import results.ResultHolder

// Runs one of several small tasks on [target], chosen by [kind].
internal class DispatchRunnable(
    private val kind: Int,
    private val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The target must be a non-null Context here; otherwise the !! throws.
                val context: Context = (target as Context?)!!
                if (Build.VERSION.SDK_INT >= 33) {
                    val component = ComponentName(
                        context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    // The component's enabled state records whether the sync has already run. Once
                    // it is enabled further down, later runs skip this whole block.
                    if (context.packageManager.getComponentEnabledSetting(component)
                        != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // From T onward the locales are read through the framework locale manager.
                        // Below T, the in-memory requested locales are used, or EMPTY if they are
                        // null.
                        val appLocales: AppLocaleList = if (SdkChecks.isAtLeastT()) {
                            // Takes the locale manager of the first live delegate that has a context.
                            var localeManager: Any? = null
                            for (reference in AppDelegate.activeDelegates) {
                                val delegate: AppDelegate = reference.get() ?: continue
                                val appContext: Context = delegate.getDelegateContext() ?: continue
                                localeManager = appContext.getSystemService(Context.LOCALE_SERVICE)
                                break
                            }
                            if (localeManager != null) {
                                val locales: LocaleList =
                                    AppDelegate.LocaleManagerCalls.getApplicationLocales(localeManager)
                                AppLocaleList(PlatformLocaleList(locales))
                            } else AppLocaleList.EMPTY
                        } else {
                            AppDelegate.requestedAppLocales ?: AppLocaleList.EMPTY
                        }

                        // Copies the stored locales to the framework when it has none.
                        if (appLocales.impl.isEmpty()) {
                            val storedTags: String = LocalesStorage.readLocales(context)
                            val systemLocaleManager: Any? =
                                context.getSystemService(Context.LOCALE_SERVICE)
                            // Without a locale service, no locales are copied. The component is
                            // still enabled afterwards, so the copy is not tried again.
                            if (systemLocaleManager != null) {
                                AppDelegate.LocaleManagerCalls.setApplicationLocales(
                                    systemLocaleManager,
                                    AppDelegate.LocaleTags.forLanguageTags(storedTags)
                                )
                            }
                        }
                        // DONT_KILL_APP keeps the process alive while the component state changes.
                        context.packageManager.setComponentEnabledSetting(
                            component,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // The flag is set on every kind-0 run, including below API 33 and when the
                // component was already enabled.
                AppDelegate.frameworkSyncChecked = true
            }
            1 -> {
                (target as p2_2?)!!.c(false)
            }
            2 -> {
                val task: QueuedTask = target as QueuedTask
                // The task is passed to its own process method.
                task.process(task)
            }
            3 -> {
                val callback: f_2.k_2 = target as f_2.k_2
                // The error has code 0, a fixed cancel message and no cause. It is delivered to
                // the callback instead of being thrown.
                val ex: CaptureException = CaptureException(
                    0,
                    "Request is canceled", null
                )
                callback.b(ex)
            }
            4 -> {
                // Always ends in a NullPointerException.
                val holder: ResultHolder = target as ResultHolder
                emptyList<Any>()
                throw NullPointerException()
            }
            else -> {
                // Every kind other than 0 to 4 lands here. A null target fails at the cast or at
                // the !!.
                val pictureTakeFragment: PictureTakeFragment? = target as PictureTakeFragment
                pictureTakeFragment!!.binding.styleSimpleContentContact.foreground = null
            }
        }
    }

}
