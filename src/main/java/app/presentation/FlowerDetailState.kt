package app.presentation

import com.talnorix.flowers.garden.main.network.response.FlowerDetail

/**
 * A new state starts collapsed and visible.
 */
class FlowerDetailState(
    val detail: FlowerDetail,
    val expanded: Boolean = false,
    val visible: Boolean = true
)
