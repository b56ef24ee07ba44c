/*
 * Declares a Room database exposing one accessor that returns a CacheStore.
 */
package com.talnorix.flowers.garden.base.db

import app.history.CacheStore
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {

    abstract fun historyDao(): CacheStore
}
