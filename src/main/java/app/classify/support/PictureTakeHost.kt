package app.classify.support

import app.media.DebouncedClickListener
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment

/**
 * The shutter button's handler: DebouncedClickListener takes the photo for [fragment].
 */
class PictureTakeHost(val fragment: PictureTakeFragment) : DebouncedClickListener()
