package com.lordetro.moneystep.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import memo.MemoDao
import notice.data.NoticeDao
import steps.hourly.HourStepsDao

/**
 * Bump version whenever an entity listed here changes. With exportSchema off, no schema JSON is
 * written for migrations to compare against.
 */
@Database(
    entities = [
        MoneyStepHourEntity::class,
        SettingsEntity::class,
        SyncesEntity::class,
    ],
    version = 16,
    exportSchema = false,
)
abstract class MoneyStepDatabase : RoomDatabase() {

    abstract fun moneyStepDao(): HourStepsDao
    abstract fun settingsDao(): MemoDao
    abstract fun syncDao(): NoticeDao

    // Migration spec that relies on the default post-migration behaviour
    class DatabaseCallback : AutoMigrationSpec
}
