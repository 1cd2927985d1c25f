/*
 * Contract for remote memo access. It declares no members.
 */
package com.lordetro.moneystep.features.memo.data.api

interface MemoRemoteDataSource {
}
