/*
 * Room database that registers hourly step rows and notices as tables at schema version 16, with
 * LocalDateConverters translating date columns. Callers reach data only through the abstract DAO
 * accessors, which Room implements.
 */
package com.lordetro.moneystep.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import memo.MemoDao
import notice.data.DbNotice
import notice.data.NoticeDao
import steps.hourly.DbHourSteps
import steps.hourly.HourStepsDao

@Database(
    entities = [
        DbHourSteps::class,
        DbNotice::class,
    ],
    version = 16,
    exportSchema = false,
)
@TypeConverters(LocalDateConverters::class)
abstract class MoneyStepDatabase : RoomDatabase() {

    abstract fun hourStepsDao(): HourStepsDao
    abstract fun memoDao(): MemoDao
    abstract fun noticeDao(): NoticeDao

    // Migration spec that relies on the default post-migration behaviour
    class DefaultAutoMigrationSpec : AutoMigrationSpec
}
