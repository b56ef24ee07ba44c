// Stand-in for the pay SDK's test-user key store (the real SDK can't be had here). It only keeps
// the keys; nothing in the stand-ins reads them, so they grant no access.
package pay

object TestKeyStore {
    var keys: Pair<String, String>? = null

    fun setKeys(first: String, second: String) {
        keys = first to second
    }
}
