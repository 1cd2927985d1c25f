/*
 * Registers the app's Room database, file name "money_step", with Koin.
 */
package app.di

import androidx.room.Room
import com.lordetro.moneystep.database.MoneyStepDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {
    // single builds it once and shares that instance.
    single<MoneyStepDatabase> {
        Room.databaseBuilder(androidContext(), MoneyStepDatabase::class.java, "money_step").build()
    }
}
