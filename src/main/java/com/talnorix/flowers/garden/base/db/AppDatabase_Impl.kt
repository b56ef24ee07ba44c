/*
 * Concrete Room database for a single `history` table. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates the table and Room's master table on first open. On later opens the
 * delegate checks the stored identity hash, validates the live columns against an expected
 * TableInfo, and starts invalidation tracking. The invalidation tracker watches only `history`.
 * historyDao lazily builds one HistoryDaoImpl shared by all callers, and clearAllTables empties
 * `history` inside a transaction.
 */
package com.talnorix.flowers.garden.base.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.history.CacheStore
import app.history.HistoryDaoImpl
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Cached DAO; volatile so the unlocked read in historyDao sees an instance published by another
   * thread.
   */
  @Volatile
  @JvmField
  var _historyDao: HistoryDaoImpl? = null

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version 1; the same IDENTITY_HASH is passed as both identity and legacy hash and is
    // compared with the value stored in the master table when the database opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // Types, NOT NULL flags and the primary key here must agree with the TableInfo built in
        // onValidateSchema, or validation reports a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `classify_time` INTEGER NOT NULL, `classify_ym` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT NOT NULL, `brief_introduction` TEXT NOT NULL, `baike_url` TEXT NOT NULL)")
        db.execSQL(RoomMasterTable.CREATE_QUERY)
        // Stores the identity hash so later opens can tell whether the on-disk schema is the one
        // this class expects.
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `history`")

      override fun onCreate(db: SupportSQLiteDatabase) {}

      // Runs on every open so the tracker built by createInvalidationTracker is attached to the
      // open connection.
      override fun onOpen(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)

      override fun onPreMigrate(db: SupportSQLiteDatabase) = dropFtsSyncTriggers(db)

      override fun onPostMigrate(db: SupportSQLiteDatabase) {}

      // Builds the expected table description and compares it with TableInfo.read of the real
      // database. For example, if `baike_url` were nullable on disk, its notNull flag would differ
      // and the result would carry the Expected and Found text.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        // The 1 marks `id` as the first primary-key column; every other column passes 0, meaning
        // it is not part of the key.
        _columnsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("classify_time", TableInfo.Column("classify_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("classify_ym", TableInfo.Column("classify_ym", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("brief_introduction", TableInfo.Column("brief_introduction", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("baike_url", TableInfo.Column("baike_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets: the expected table declares no foreign keys or indices.
        val _foreignKeysHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHistory: TableInfo = TableInfo("history", _columnsHistory, _foreignKeysHistory,
            _indicesHistory)
        val _existingHistory: TableInfo = TableInfo.read(db, "history")
        if (!_infoHistory.equals(_existingHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |history(com.talnorix.flowers.garden.base.db.entity.History).
              | Expected:
              |${_infoHistory}
              | Found:
              |${_existingHistory}
              """.trimMargin())
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, IDENTITY_HASH, IDENTITY_HASH)
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback)
    // The configured factory picks the SQLite implementation; the callback above drives create,
    // migrate and open.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  companion object {
    /**
     * Must equal the hash recorded in existing databases' master table.
     */
    private const val IDENTITY_HASH = "7c1f5a3e0d2b4c6a8e9f1a2b3c4d5e6f"
  }

  /**
   * No shadow or view tables, so observers are notified only for writes to `history`.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>()
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "history")
  }

  /**
   * CacheStore is registered as needing no type converters.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(CacheStore::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations apply to this version-1 schema.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    return _autoMigrations
  }

  /**
   * assertNotMainThread rejects calls from the main thread. Rows are deleted but the table stays.
   * endTransaction runs in finally, so a failing DELETE rolls back instead of leaving the
   * transaction open.
   */
  override fun clearAllTables() {
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `history`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
    }
  }

  /**
   * Double-checked locking: the fast path returns the cached DAO. The second null check inside the
   * lock stops two threads that both saw null from each creating an instance.
   */
  public override fun historyDao(): CacheStore {
    val existing = _historyDao
    if (existing != null) {
      return existing
    }
    synchronized(this) {
      if (_historyDao == null) {
        _historyDao = HistoryDaoImpl(this)
      }
      return _historyDao!!
    }
  }
}
