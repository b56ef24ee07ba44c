package pay.confirm

import androidx.appcompat.app.AppCompatActivity

/** Base of the pay pages that build their own content in onCreate. */
open class AppBaseActivity : AppCompatActivity()
