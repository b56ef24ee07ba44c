/*
 * Builds its view in code: a ScrollView holding a vertical list of padded TextViews, with the
 * message-centre title first. Messages are read once here, so later pushes do not appear until the
 * screen is created again.
 */
package com.ixrivia.pay.push

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixrivia.pay.R

/** The message centre: the pushed messages, newest first; showing them marks them read. */
class MessageListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // When there are no messages, a single empty-state line takes their place.
        val texts = MessageUnReadManager.messages.ifEmpty { listOf(getString(R.string.message_empty)) }
        (listOf(getString(R.string.vip_message_center)) + texts).forEach {
            list.addView(TextView(this).apply { text = it; setPadding(48, 36, 48, 36) })
        }
        setContentView(ScrollView(this).apply { addView(list) })
        // Runs after the list is built. It sets the shared unread count to 0 and tells every
        // started observer.
        MessageUnReadManager.markAllRead()
    }
}
