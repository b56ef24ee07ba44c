package app.history

import android.database.Cursor
import app.entity.HistoryRecord
import com.talnorix.flowers.garden.base.db.AppDatabase
import y1.n_2
import y1.p_2

class HistoryDaoImpl(database: AppDatabase) : HistoryDao {
    @JvmField
    val __db: n_2
    @JvmField
    val __insertionAdapterOfHistoryRecord: HistoryInsertionAdapter
    /**
     * Only __db.i() in finally runs whether or not the insert throws. The call after the insert is
     * skipped on a throw.
     */
    override fun insertAll(vararg records: HistoryRecord): List<Long> {
        __db.b()
        __db.a()
        __db.a()
        // begin the transaction, non-exclusive when write-ahead logging is enabled
        val _writableDb = __db.f().K()
        __db.d.d(_writableDb)
        if (_writableDb.b0()) {
            _writableDb.E()
        } else {
            _writableDb.h()
        }
        try {
            val _result = __insertionAdapterOfHistoryRecord.c(records)
            __db.f().K().D()
            return _result
        } finally {
            __db.i()
        }
    }

    override fun findRecentBefore(limit: Long): ArrayList<HistoryRecord> {
        // The limit argument binds to classify_time, not to LIMIT. The row cap is fixed at 30.
        // E.g. limit 1000 returns up to 30 rows with classify_time below 1000, newest first.
        val _sql: String = "SELECT * FROM history WHERE classify_time < ? ORDER BY classify_time DESC  LIMIT ? "
        // One placeholder for the time bound and one for the row cap.
        val _argCount: Int = 1 + 1
        // reuse a pooled query object with enough capacity, or create a new one
        val _queryPool = p_2.i
        val _statement: p_2 = synchronized(_queryPool) {
            // ceilingEntry picks the smallest pooled entry with capacity of at least 2. Removing
            // it inside this lock stops two callers here from taking the same object.
            val _entry = _queryPool.ceilingEntry(_argCount)
            if (_entry != null) {
                _queryPool.remove(_entry.key)
                val _pooled = _entry.value
                _pooled.b = _sql
                _pooled.h = _argCount
                _pooled
            } else {
                null
            }
        } ?: p_2().also {
            it.b = _sql
            it.h = _argCount
        }
        // Bind indexes are 1-based and follow placeholder order in _sql.
        var _argIndex: Int = 1
        _statement.C(_argIndex, limit)
        _argIndex = 2
        _statement.C(_argIndex, 30L)
        __db.b()
        val _cursor: Cursor = __db.j(_statement, null)
        try {
            // Column indexes are resolved by name once, outside the row loop.
            val _cursorIndexOfId: Int = a2.a_2.a(_cursor, "id")
            val _cursorIndexOfPath: Int = a2.a_2.a(_cursor, "path")
            val _cursorIndexOfClassifyTime: Int = a2.a_2.a(_cursor, "classify_time")
            val _cursorIndexOfClassifyYm: Int = a2.a_2.a(_cursor, "classify_ym")
            val _cursorIndexOfName: Int = a2.a_2.a(_cursor, "name")
            val _cursorIndexOfImageUrl: Int = a2.a_2.a(_cursor, "image_url")
            val _cursorIndexOfBriefIntroduction: Int = a2.a_2.a(_cursor, "brief_introduction")
            val _cursorIndexOfBaikeUrl: Int = a2.a_2.a(_cursor, "baike_url")
            // Presized to the row count so adding rows never reallocates.
            val _result: ArrayList<HistoryRecord> = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                var _item: HistoryRecord
                val _tmpId: Long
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
                _item = HistoryRecord(_tmpId,_tmpPath,_tmpClassifyTime,_tmpClassifyYm,_tmpName,_tmpImageUrl,_tmpBriefIntroduction,_tmpBaikeUrl)
                _result.add(_item)
            }
            return _result
        } finally {
            // Both run in finally, so cleanup happens even when mapping a row throws.
            _cursor.close()
            _statement.d()
        }
    }

    init {
        __db = database
        // The adapter is built from the same database the queries use.
        __insertionAdapterOfHistoryRecord = HistoryInsertionAdapter(database)
    }
}
