/*
 * Static helpers around trade results. saveTradeToken pulls a token out of a result string through
 * parseTradeToken and stores it with TradePrefs, recording any failure to StatRecorder instead of
 * throwing. isRapidRepeat is a process-wide 3-second debounce. intToBytes and the two binary
 * searches are standalone numeric utilities. The instance method only forwards a configuration's
 * five fields into a new d2.d_2.
 */
package pay.trade

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import stats.StatRecorder
import trace.TraceContext
import util.formatMessage
import util.stackTraceToString

class TradeTokenUtil : c2.c_2.c_3 {

    companion object {

        // Shared empty arrays.
        @JvmField
        val EMPTY_INT_ARRAY = IntArray(0)
        @JvmField
        val EMPTY_LONG_ARRAY = LongArray(0)
        @JvmField
        val EMPTY_OBJECT_ARRAY = arrayOf<Any>()

        /**
         * The elapsedRealtime of the last accepted call. It is written only under the class lock
         * in isRapidRepeat.
         */
        @JvmField
        var lastCallTime: Long  = -1

        @JvmStatic
        fun saveTradeToken(context: Context, traceContext: TraceContext, result: String?) {
            try {
                val token: String? = parseTradeToken(result)
                // The log line never contains the token value.
                formatMessage("mspl", "trade token: ***")

                // A null or empty token leaves any stored token unchanged.
                if (!TextUtils.isEmpty(token)) {
                    TradePrefs.putString(context, traceContext, "pref_trade_token", token)
                }
            } catch (e: Throwable) {
                StatRecorder.recordError(traceContext, "biz", "SaveTradeTokenError", e)
                stackTraceToString(e)
            }
        }

        /**
         * Example: "a;result={x=1&trade_token="abc"};b" yields abc, and an unquoted
         * trade_token=abc also yields abc. If several result={...} segments hold a token, the last
         * one wins, because the outer loop never breaks. Returns null when no token is found.
         */
        @JvmStatic
        fun parseTradeToken(result : String?): String? {
            if (TextUtils.isEmpty(result)) {
                return null
            }

            var tradeToken : String? = null
            val resultValue : List<String> = result!!.split(";")
            for (i in resultValue.indices) {
                if (resultValue[i].startsWith("result={") && resultValue[i].endsWith("}")) {
                    val value = resultValue[i].substring("result={".length, resultValue[i].length - 1)
                    val items : List<String> = value.split("&")
                    for (j in items.indices) {
                        if (items[j].startsWith("trade_token=\"") && items[j].endsWith("\"")) {
                            tradeToken = items[j].substring("trade_token=\"".length, items[j].length - 1)
                            break
                        } else if (items[j].startsWith("trade_token=")) {
                            tradeToken = items[j].substring("trade_token=".length)
                            break
                        }
                    }
                }
            }
            return tradeToken
        }

        @JvmStatic
        fun isRapidRepeat() : Boolean {
            // The lock makes the check and the update atomic across threads. Only accepted calls
            // move lastCallTime, so calls at 10000, 11000 and 13500 ms return false, true, false.
            synchronized(TradeTokenUtil::class.java) {
                val elapsedRealtime : Long = SystemClock.elapsedRealtime()
                if (elapsedRealtime - lastCallTime < 3000L) {
                    return true
                }
                lastCallTime = elapsedRealtime
            }
            return false
        }

        /**
         * Writes the most significant byte first, in two's complement; for example, 258 gives [0,
         * 0, 1, 2].
         */
        @JvmStatic
        fun intToBytes(value : Int) : ByteArray {
            val bytes = ByteArray(4)
            var v = value
            bytes[3] = (v % 256).toByte()
            v = v shr 8
            bytes[2] = (v % 256).toByte()
            v = v shr 8
            bytes[1] = (v % 256).toByte()
            v = v  shr 8
            bytes[0] = (v % 256).toByte()
            return bytes
        }

        /**
         * Searches the first size elements, which must be sorted ascending. A hit returns its
         * index (any one of several equal values). A miss returns the inverted insertion point:
         * [1,3,5] with value 4 gives -3, and size 0 gives -1.
         */
        @JvmStatic
        fun binarySearchInt(array : IntArray, size : Int, value : Int) : Int {
            val lastIndex = size - 1
            var lo = 0
            var hi = lastIndex
            while (lo <= hi) {
                // The unsigned shift keeps the midpoint non-negative even if lo + hi overflows.
                val middle = (lo + hi) ushr 1
                val middleValue = array[middle]
                if (middleValue < value) {
                    lo = middle + 1
                } else if (middleValue <= value) {
                    return middle
                } else {
                    hi = middle - 1
                }
            }
            return lo.inv()
        }

        /**
         * Same contract as binarySearchInt, for a LongArray.
         */
        @JvmStatic
        fun binarySearchLong(array : LongArray, size : Int, value : Long) : Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val middle = (lo + hi) ushr 1
                val middleValue = array[middle]
                if (middleValue < value) {
                    lo = middle + 1
                } else if (middleValue <= value) {
                    return middle
                } else {
                    hi = middle - 1
                }
            }
            return lo.inv()
        }
    }

    /**
     * Builds a d2.d_2 from fields a through e of the configuration, in that order.
     */
    override fun a(configuration: c2.c_2.b_2): c2.c_2 {
        return d2.d_2(configuration.a, configuration.b, configuration.c, configuration.d, configuration.e)
    }
}
