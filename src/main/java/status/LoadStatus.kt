/*
 * Carries no data; loaders pair it with their result.
 */
package status

/**
 * How a load ended: success, a failure answer, an exception, or no access token to ask with.
 */
enum class LoadStatus {
    SUC,
    FAIL,
    EXCEPTION,
    NULL_TOKEN,
}
