/*
 * Runs one of three one-shot tasks, chosen by an integer kind, on an untyped target and argument.
 * Kind 0 runs a Runnable and then always moves the LocalesStorage serial runner on. Kind 1 hands a
 * marker to its handler. Every other kind reads the battery level as a percentage and reports it
 * through the EventReporter as a "battery_inf" event.
 */
package tasks

import analytics.EventReporter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import androidx.appcompat.widget.i0_2
import handlers.MarkerHandler
import logging.LogConfig
import support.SuspendMarkers
import java.util.HashMap

// Runs one of several small tasks on [target] and [argument], chosen by [kind].
internal class SwitchRunnable (
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val runner: LocalesStorage.SerialRunner = target as LocalesStorage.SerialRunner
                val r: Runnable = argument as Runnable

                try {
                    r.run()
                } finally {
                    runner.runNext()
                }
            }
            1 -> {
                val handler: MarkerHandler = target as MarkerHandler
                val marker: SuspendMarkers = argument as SuspendMarkers
                handler.handle(marker)
            }
            else -> {
                val context: Context? = target as Context?
                val reporter: EventReporter? = argument as EventReporter
                val infMap: MutableMap<String, String?> = HashMap()
                val batterySb: StringBuilder = StringBuilder()

                val service: Any? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    i0_2.b(context!!)
                } else {
                    context!!.getSystemService(Context.BATTERY_SERVICE)
                }
                // This cast sits outside the try, so a missing battery service throws instead of
                // being reported.
                val manager: BatteryManager = service as BatteryManager
                var battery = 0

                try {
                    battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                    // Falls back to the sticky battery broadcast.
                    if (battery <= 0) {
                        val intent: Intent? =
                            context.getApplicationContext()!!.registerReceiver(null,
                                IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                        // The level is scaled to a percentage with integer division, for example
                        // level 45 and scale 50 give 45*100/50 = 90. A missing scale defaults to
                        // 1.
                        battery =
                            intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(
                                BatteryManager.EXTRA_SCALE, 1)
                    }
                } catch (e: Exception) {
                    if (LogConfig.debug) e.printStackTrace()
                }

                batterySb.append(battery)
                batterySb.append('%')

                // A reading of 90 is stored as "90%" under the key "battery".
                infMap.put("battery", batterySb.toString())

                reporter!!.logEvent(context, "battery_inf", infMap!!)
            }
        }
    }

}
