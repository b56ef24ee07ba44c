/*
 * Keeps the two text views passed in; it looks nothing up itself.
 */
package databinding

import com.product.base.ui.FontTextView

class TextItemBinding(val root: FontTextView, val dateText: FontTextView)
