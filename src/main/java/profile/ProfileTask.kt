/*
 * Runs by task type: type 0 has ProfileInstaller write the profile for the Context target, with
 * Runnable::run as the executor so the work runs on the calling thread.
 */
package profile

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import holder.ProfileHolder

class ProfileTask constructor(
  private val taskType: Int,
  private val target: Any
) :
  Runnable {

  override fun run() {
    when (taskType) {
      0 -> {
        ProfileInstaller.writeProfile(
          target as Context,
          Runnable::run,
          ProfileInstaller.EMPTY_DIAGNOSTICS,
          false
        )
      }
      else -> {
        val holder = target as ProfileHolder

        throw NullPointerException()
      }
    }
  }


}
