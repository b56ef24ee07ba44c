/*
 * Runs the adapter's identify handler for type 0 and its flower handler for any other type.
 */
package app.plant.ui

import android.view.View

class PlantHelpClickListener(
    private val type: Int,
    private val owner: PlantHelpAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        (if (type == 0) owner.onIdentifyClick else owner.onFlowerClick)()
    }
}
