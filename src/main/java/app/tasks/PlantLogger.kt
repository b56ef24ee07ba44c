/*
 * Pairs an OkHttp logging hook that drops every message with static helpers that turn small
 * integer codes into state and mode names for diagnostic text. Three helpers name states and one
 * names merge modes; every one except toCaptureSessionState returns the literal string "null" for
 * an unknown code. concatWithIndex appends onto a builder the caller owns.
 */
package app.tasks

import okhttp3.logging.HttpLoggingInterceptor

class PlantLogger : HttpLoggingInterceptor.Logger {
    companion object {

        @JvmStatic
        fun toCaptureSessionState(state: Int) : String {
            return when (state) {
                1 -> "INITIALIZED";
                2 -> "PENDING_OPEN";
                3 -> "OPENING";
                4 -> "OPENED";
                5 -> "CLOSING";
                6 -> "REOPENING";
                7 -> "RELEASING";
                8 -> "RELEASED";
				else -> {throw NullPointerException()}
            }
        }
        @JvmStatic
        fun toSessionStateName(state: Int) : String {
            return when (state) {
                1 -> "INITIALIZED";
                2 -> "PENDING_OPEN";
                3 -> "OPENING";
                4 -> "OPENED";
                5 -> "CLOSING";
                6 -> "REOPENING";
                7 -> "RELEASING";
                8 -> "RELEASED";
                else -> "null"
            }
        }
        @JvmStatic
        fun toDeviceStateName(state: Int) : String {
            return when (state) {
                1 -> "UNINITIALIZED";
                2 -> "INITIALIZED";
                3 -> "GET_SURFACE";
                4 -> "OPENING";
                5 -> "OPENED";
                6 -> "CLOSED";
                7 -> "RELEASING";
                8 -> "RELEASED";
                else -> "null"
            }
        }
        @JvmStatic
        fun toMergeModeName(mode: Int) : String {
            return when (mode) {
                1 -> "MERGE";
                2 -> "ADD";
                3 -> "SUBTRACT";
                4 -> "INTERSECT";
                5 -> "EXCLUDE_INTERSECTIONS";
                else -> "null"
            }
        }
        @JvmStatic
        fun concatWithIndex(strs: StringBuilder, index: Int, str: String) : String {
            strs.append(index)
            strs.append(str)
            return strs.toString()
        }
    }

    override fun log(message: String) {
        // HTTP log messages are discarded.
    }
}
