package trade

/** Event parameters of the pay page. */
object TradeParams {
    /** [key] and [value] as one parameter, e.g. "from_splash". */
    fun of(key: String, value: String) = key + value
}
