package app.presentation

import com.talnorix.flowers.garden.main.network.response.FlowerDetail

/**
 * A new state is a day row in the left column.
 */
class FlowerDetailState(
    val detail: FlowerDetail,
    val isMonthHeader: Boolean = false,
    val isLeftColumn: Boolean = true
)
