/*
 * Stores history records in a Room database and reads them back one page at a time. insert writes
 * records in one transaction through the insertion adapter built in init. queryBefore reads up to
 * 30 rows older than a timestamp through a pooled statement and maps each cursor row into a
 * HistoryRecord. Both methods share the database handle passed to the constructor. A caller can
 * page backwards by passing the smallest classify_time of one page to the next call.
 */
package app.history

import android.database.Cursor
import app.entity.HistoryRecord
import com.talnorix.flowers.garden.base.db.AppDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

/**
 * Implements CacheStore over the given database; init sets both fields once and nothing here
 * reassigns them.
 */
class HistoryDaoImpl(database: AppDatabase) : CacheStore {
    @JvmField
    val __db: RoomDatabase
    /**
     * Built from the same database in init; insert hands all row writing to it.
     */
    @JvmField
    val __insertionAdapterOfHistoryRecord: HistoryInsertionAdapter
    /**
     * Only endTransaction() in finally runs whether or not the insert throws. The call after the
     * insert is skipped on a throw.
     */
    override fun insert(vararg records: HistoryRecord): List<Long> {
        // Throws when the caller is inside a suspending Room transaction, where this blocking
        // access is not allowed.
        __db.assertNotSuspendingTransaction()
        // begin the transaction, non-exclusive when write-ahead logging is enabled
        __db.beginTransaction()
        try {
            val _result = __insertionAdapterOfHistoryRecord.insertAndReturnIdsList(records)
            // Marks the transaction for commit; without this, endTransaction in finally rolls the
            // inserts back, so a throw from the adapter leaves no partial rows.
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    override fun queryBefore(time: Long): ArrayList<HistoryRecord> {
        // The time argument binds to classify_time, not to LIMIT. The row cap is fixed at 30.
        // E.g. time 1000 returns up to 30 rows with classify_time below 1000, newest first.
        val _sql: String = "SELECT * FROM history WHERE classify_time < ? ORDER BY classify_time DESC  LIMIT ? "
        // One placeholder for the time bound and one for the limit.
        val _argCount: Int = 1 + 1
        // reuse a pooled query object with enough capacity, or create a new one
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, time)
        _argIndex = 2
        _statement.bindLong(_argIndex, 30L)
        __db.assertNotSuspendingTransaction()
        // Passing null as the cancellation signal means the query cannot be cancelled once it
        // starts.
        val _cursor: Cursor = __db.query(_statement, null)
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // here instead of causing misread values later.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_cursor, "path")
            val _cursorIndexOfClassifyTime: Int = getColumnIndexOrThrow(_cursor, "classify_time")
            val _cursorIndexOfClassifyYm: Int = getColumnIndexOrThrow(_cursor, "classify_ym")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "image_url")
            val _cursorIndexOfBriefIntroduction: Int = getColumnIndexOrThrow(_cursor, "brief_introduction")
            val _cursorIndexOfBaikeUrl: Int = getColumnIndexOrThrow(_cursor, "baike_url")
            // Presized to the cursor's row count, which the LIMIT caps at 30.
            val _result: ArrayList<HistoryRecord> = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                var _item: HistoryRecord
                val _tmpId: Long
                // id and classify_time are read as plain longs with no null check; every other
                // column goes through isNull, so SQL NULL becomes Kotlin null.
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpPath: String?
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath)
                }
                val _tmpClassifyTime: Long
                _tmpClassifyTime = _cursor.getLong(_cursorIndexOfClassifyTime)
                val _tmpClassifyYm: String?
                if (_cursor.isNull(_cursorIndexOfClassifyYm)) {
                    _tmpClassifyYm = null
                } else {
                    _tmpClassifyYm = _cursor.getString(_cursorIndexOfClassifyYm)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpBriefIntroduction: String?
                if (_cursor.isNull(_cursorIndexOfBriefIntroduction)) {
                    _tmpBriefIntroduction = null
                } else {
                    _tmpBriefIntroduction = _cursor.getString(_cursorIndexOfBriefIntroduction)
                }
                val _tmpBaikeUrl: String?
                if (_cursor.isNull(_cursorIndexOfBaikeUrl)) {
                    _tmpBaikeUrl = null
                } else {
                    _tmpBaikeUrl = _cursor.getString(_cursorIndexOfBaikeUrl)
                }
                // Arguments follow the column order: id, path, classify_time, classify_ym, name,
                // image_url, brief_introduction, baike_url.
                _item = HistoryRecord(_tmpId,_tmpPath,_tmpClassifyTime,_tmpClassifyYm,_tmpName,_tmpImageUrl,_tmpBriefIntroduction,_tmpBaikeUrl)
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs on both return and throw: the cursor is closed and the statement goes back to
            // the pool, so neither may be used after this.
            _cursor.close()
            _statement.release()
        }
    }

    init {
        __db = database
        __insertionAdapterOfHistoryRecord = HistoryInsertionAdapter(database)
    }
}
