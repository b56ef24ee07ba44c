/*
 * Inserts HistoryRecord rows in bulk and reads them back in pages keyed by time.
 */
package app.history

import app.entity.HistoryRecord

/**
 * The history table's DAO.
 */
interface CacheStore {
    fun insert(vararg records: HistoryRecord): List<Long>

    /** Up to thirty records taken before [time], newest first. */
    fun queryBefore(time: Long): List<HistoryRecord>
}
