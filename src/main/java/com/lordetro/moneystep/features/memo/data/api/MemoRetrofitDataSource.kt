/*
 * Implements MemoRemoteDataSource around a MemoApiService and adds no methods.
 */
package com.lordetro.moneystep.features.memo.data.api

class MemoRetrofitDataSource(private val memoApiService: MemoApiService) : MemoRemoteDataSource {

}
