/*
 * Gives Room the insert statement for the history table. For each row, it binds the eight fields
 * of a HistoryRecord to the placeholders in column order.
 */
package app.history

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.entity.HistoryRecord

/**
 * Inserts history rows; an id of 0 lets SQLite assign one.
 */
class HistoryInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<HistoryRecord>(database) {
    /**
     * With OR ABORT, a constraint conflict fails the statement with an exception instead of
     * replacing the existing row.
     */
    override fun createQuery() =
        "INSERT OR ABORT INTO `history` (`id`,`path`,`classify_time`,`classify_ym`,`name`,`image_url`," +
            "`brief_introduction`,`baike_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: HistoryRecord) {
        statement.bindLong(1, entity.id)
        // Null text fields are bound as empty strings, so these columns never receive NULL from
        // this adapter. Indices 2 to 8 follow the column list.
        statement.bindString(2, entity.imagePath.orEmpty())
        statement.bindLong(3, entity.date)
        statement.bindString(4, entity.localDate.orEmpty())
        statement.bindString(5, entity.flowerName.orEmpty())
        statement.bindString(6, entity.imageUrl.orEmpty())
        statement.bindString(7, entity.detail.orEmpty())
        statement.bindString(8, entity.descUrl.orEmpty())
    }
}
