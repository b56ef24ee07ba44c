/*
 * Shows a dialog that inflates its own layout and exposes ai_container for callers to fill; show()
 * does nothing if the owning activity is finishing or destroyed.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.product.base.R

open class AiLoadingDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
  val container: ViewGroup

  init {
      setContentView(R.layout.app_dialog)
      container = findViewById<View>(R.id.ai_container) as ViewGroup
  }

  final override fun onBackPressed() {
      super.onBackPressed()
  }

  override fun show() {
      val ctx = context
      if (ctx is Activity) {
          if (ctx.isFinishing || ctx.isDestroyed) return
      }
      // A BadTokenException from the window manager is swallowed, so the dialog simply stays
      // hidden.
      try {
          super.show()
      }catch(e: WindowManager.BadTokenException) {
      }
  }
}
