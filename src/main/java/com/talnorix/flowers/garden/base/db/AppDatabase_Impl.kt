package com.talnorix.flowers.garden.base.db

import a2.TableInfo
import c2.SupportSQLiteOpenHelper
import d2.SupportSQLiteDatabase
import app.history.CacheStore
import app.history.HistoryDaoImpl
import y1.DatabaseConfiguration
import y1.InvalidationTracker
import y1.RoomOpenHelper
import z1.Migration
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.TreeMap

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  @Volatile
  @JvmField
  var _historyDao: HistoryDaoImpl? = null

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate() {
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        // Primary-key position 1 makes id the only key column. Every other column uses 0, and all
        // eight are NOT NULL.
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
        val _foreignKeysHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHistory: TableInfo = TableInfo(_columnsHistory, _foreignKeysHistory,
            _indicesHistory)
        val _existingHistory: TableInfo = read(db, "history")
        // Any difference in columns, types, nullability, primary-key position, foreign keys or
        // indices fails validation, and the message prints both schemas.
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
    })
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback)
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  // Reads the schema of the given table as it currently exists in the database.
  private fun read(db: SupportSQLiteDatabase, tableName: String): TableInfo {
    val columns: Map<String, TableInfo.Column> =
        db.query("PRAGMA table_info(`$tableName`)").use { cursor ->
          if (cursor.columnCount <= 0) {
            emptyMap()
          } else {
            val nameIndex = cursor.getColumnIndex("name")
            val typeIndex = cursor.getColumnIndex("type")
            val notNullIndex = cursor.getColumnIndex("notnull")
            val pkIndex = cursor.getColumnIndex("pk")
            val defaultValueIndex = cursor.getColumnIndex("dflt_value")
            buildMap {
              while (cursor.moveToNext()) {
                val name = cursor.getString(nameIndex)
                val type = cursor.getString(typeIndex)
                val notNull = cursor.getInt(notNullIndex) != 0
                val primaryKeyPosition = cursor.getInt(pkIndex)
                val defaultValue = cursor.getString(defaultValueIndex)
                put(name, TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue,
                    TableInfo.CREATED_FROM_DATABASE))
              }
            }
          }
        }

    val foreignKeys: Set<TableInfo.ForeignKey> =
        db.query("PRAGMA foreign_key_list(`$tableName`)").use { cursor ->
          val idIndex = cursor.getColumnIndex("id")
          val seqIndex = cursor.getColumnIndex("seq")
          val tableIndex = cursor.getColumnIndex("table")
          val onDeleteIndex = cursor.getColumnIndex("on_delete")
          val onUpdateIndex = cursor.getColumnIndex("on_update")
          val fromIndex = cursor.getColumnIndex("from")
          val toIndex = cursor.getColumnIndex("to")
          // The first pass collects every column pair, sorted so each key's pairs come out in a
          // consistent order.
          val mappings = buildList {
            while (cursor.moveToNext()) {
              add(TableInfo.ForeignKeyWithSequence(cursor.getString(fromIndex),
                  cursor.getInt(idIndex), cursor.getInt(seqIndex), cursor.getString(toIndex)))
            }
          }.sorted()
          // Rewind so the second pass reads the same rows again and builds one entry per key.
          cursor.moveToPosition(-1)
          buildSet {
            while (cursor.moveToNext()) {
              // Only the first row of each foreign key carries its table and actions.
              if (cursor.getInt(seqIndex) != 0) {
                continue
              }
              val id = cursor.getInt(idIndex)
              val myColumns = ArrayList<String>()
              val refColumns = ArrayList<String>()
              // A two-column key with id 0 has rows with seq 0 and 1. Both pairs go into myColumns
              // and refColumns at matching positions.
              for (mapping in mappings.filter { it.id == id }) {
                myColumns.add(mapping.from)
                refColumns.add(mapping.to)
              }
              add(TableInfo.ForeignKey(cursor.getString(tableIndex),
                  cursor.getString(onDeleteIndex), cursor.getString(onUpdateIndex), myColumns,
                  refColumns))
            }
          }
        }

    val indices: Set<TableInfo.Index>? =
        db.query("PRAGMA index_list(`$tableName`)").use indexList@{ cursor ->
          val nameIndex = cursor.getColumnIndex("name")
          val originIndex = cursor.getColumnIndex("origin")
          val uniqueIndex = cursor.getColumnIndex("unique")
          if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
            return@indexList null
          }
          buildSet {
            while (cursor.moveToNext()) {
              // Only indices created by CREATE INDEX statements are compared.
              if ("c" != cursor.getString(originIndex)) {
                continue
              }
              val name = cursor.getString(nameIndex)
              // Only the value 1 counts as unique.
              val unique = cursor.getInt(uniqueIndex) == 1
              val index: TableInfo.Index? =
                  db.query("PRAGMA index_xinfo(`$name`)").use indexInfo@{ indexCursor ->
                    val seqnoIndex = indexCursor.getColumnIndex("seqno")
                    val cidIndex = indexCursor.getColumnIndex("cid")
                    val columnNameIndex = indexCursor.getColumnIndex("name")
                    val descIndex = indexCursor.getColumnIndex("desc")
                    if (seqnoIndex == -1 || cidIndex == -1 || columnNameIndex == -1 ||
                        descIndex == -1) {
                      return@indexInfo null
                    }
                    // Keyed by seqno, so columns and their sort orders keep the index's own order
                    // whatever the row order.
                    val columnsMap = TreeMap<Int, String>()
                    val ordersMap = TreeMap<Int, String>()
                    while (indexCursor.moveToNext()) {
                      // Negative column ids belong to expressions, not table columns.
                      if (indexCursor.getInt(cidIndex) < 0) {
                        continue
                      }
                      val seqno = indexCursor.getInt(seqnoIndex)
                      val columnName = indexCursor.getString(columnNameIndex)
                      // Any positive desc flag counts as descending.
                      val order = if (indexCursor.getInt(descIndex) > 0) "DESC" else "ASC"
                      columnsMap[seqno] = columnName
                      ordersMap[seqno] = order
                    }
                    TableInfo.Index(name, unique, columnsMap.values.toList(),
                        ordersMap.values.toList())
                  }
              // One unreadable index makes the whole index set null, not just a smaller set.
              if (index == null) {
                return@indexList null
              }
              add(index)
            }
          }
        }

    return TableInfo(columns, foreignKeys, indices)
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>()
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>()
    // history is the only table tracked, with no shadow tables and no views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "history")
  }

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The DAO is registered with no required type converters.
    _typeConvertersMap.put(CacheStore::class.java, emptyList())
    return _typeConvertersMap
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
    val _autoMigrationSpecsSet: HashSet<Class<Any>> = HashSet<Class<Any>>()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    return _autoMigrations
  }

  public override fun historyDao(): CacheStore {
    // Once the DAO exists, this read of the volatile field returns it without taking the lock.
    val existing = _historyDao
    if (existing != null) {
      return existing
    }
    // Checked again under the lock, so callers that race here still share a single HistoryDaoImpl.
    synchronized(this) {
      if (_historyDao == null) {
        _historyDao = HistoryDaoImpl(this)
      }
      return _historyDao!!
    }
  }
}
