// Stand-in for the pay SDK's product (the real SDK can't be had here): what the VIP page sells.
package products

/**
 * A product on sale, prices in fen. Type 2 is an auto-renewing subscription; periodUnit is 0 year,
 * 1 three months, 2 month, 3 day, 4 lifetime, 5 week; trialFlag 1 starts with a free trial.
 */
class ProductSku(
    private val id: String,
    private val type: Int,
    val price: Int,
    val originalPrice: Int,
    private val periodUnit: Int,
    private val periodDays: Int = 0,
    private val trialFlag: Int = 0
) {
    fun id() = id
    fun type() = type
    fun periodUnit() = periodUnit
    fun periodDays() = periodDays
    fun trialFlag() = trialFlag
    fun isDiscounted() = price < originalPrice
}
