// Stand-in for the pay SDK's user token store: the token the pay server gave this install.
package tokens

import android.content.Context

/**
 * Returns the saved pay token, or an empty string when none is saved.
 */
object TokenUtils {
    fun getToken(context: Context): String =
        context.getSharedPreferences("pay_token", Context.MODE_PRIVATE).getString("token", "").orEmpty()
}
