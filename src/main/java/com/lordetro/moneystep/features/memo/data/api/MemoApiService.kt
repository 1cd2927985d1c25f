/*
 * Its companion invoke lets callers write MemoApiService(builder) to get a Retrofit proxy made
 * from the builder's "memos" instance.
 */
package com.lordetro.moneystep.features.memo.data.api

import network.RetrofitBuilder

interface MemoApiService {
    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): MemoApiService {
            return retrofitAdapter.getInstance("memos")
                .create(MemoApiService::class.java)
        }
    }
}
