/*
 * Builds NavDirections for three routes. Two routes carry no arguments, and the detail route packs
 * its id into a new Bundle. The class cannot be instantiated, so only the companion factories are
 * used.
 */
package app.plant.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talnorix.flowers.garden.R

/**
 * The Plant tab's routes, as the navigation plug-in would generate them from main_graph.
 */
class PlantFragmentDirections private constructor() {
    /**
     * Because this is a data class, two detail routes with the same id are equal.
     */
    private data class RouteToPlantDetail(val extraDetailId: Long) : NavDirections {
        override fun getActionId() = R.id.route_to_plant_detail

        override fun getArguments() = Bundle().apply { putLong("extra_detail_id", extraDetailId) }
    }

    companion object {
        fun routeToPlantDetail(extraDetailId: Long): NavDirections = RouteToPlantDetail(extraDetailId)

        fun routeToTakePhotos(): NavDirections = ActionOnlyNavDirections(R.id.route_to_take_photos)

        fun routeToFlowerIdentify(): NavDirections = ActionOnlyNavDirections(R.id.route_to_flower_identify)
    }
}
