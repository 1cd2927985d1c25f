// Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness

import com.google.android.gms.fitness.data.DataType

class FitnessOptions private constructor(val dataTypes: Set<DataType>) {
    class Builder {
        private val dataTypes = mutableSetOf<DataType>()

        /**
         * The access argument is ignored and only the type is kept, whereas Fit records read and
         * write access apart.
         */
        fun addDataType(dataType: DataType, access: Int): Builder = apply { dataTypes += dataType }

        fun build(): FitnessOptions = FitnessOptions(dataTypes.toSet())
    }

    companion object {
        const val ACCESS_READ = 0

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
