/*
 * Holds a data type's name, its fields and an optional aggregate type, and converts from Google
 * Fit types and into the API entity DataType.
 */
package com.lordetro.moneystep.features.steps.domain

import com.lordetro.moneystep.features.steps.domain.MSField.Companion.fromFitnessField
import com.squareup.moshi.JsonClass
import com.lordetro.moneystep.features.steps.data.api.entity.AggregateType
import com.lordetro.moneystep.features.steps.data.api.entity.DataType

/**
 * アプリ独自の[DataType] 変換時にDataTypeを作る
 */
@JsonClass(generateAdapter = true)
data class MSDataType(
        val name: String, // データ型の名前
        val aggregateType: MSDataType?,
        val fields: List<MSField> // データ型のField
) {
    companion object {

        /**
         * Only the name and the aggregate's name carry over; the fields are not passed to
         * DataType.
         */
        fun toDataType(dataType: MSDataType): DataType {
            return DataType(dataType.name, dataType.aggregateType?.let { toAggregateType(it) })
        }

        private fun toAggregateType(dataType: MSDataType?): AggregateType? {
            return dataType?.run {
                AggregateType(
                        dataType.name
                )
            }
        }

        // 再帰構造にしておく
        fun fromDataType(dataType: com.google.android.gms.fitness.data.DataType?, parent: com.google.android.gms.fitness.data.DataType? = null): MSDataType? {
            // With parent defaulting to null, the first call recurses with itself as parent, so
            // the inner call finds this equal to parent and stops. A type X becomes MSDataType(X,
            // MSDataType(X, null, fields), fields), exactly one level deep.
            return dataType?.run {
                MSDataType(
                        name,
                        if (this != parent) fromDataType(this, this) else null, // 親が異なるなら
                        fields.map { it.fromFitnessField() }
                )
            }
        }
    }

}
