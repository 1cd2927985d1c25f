/*
 * Declares the internal MemoRepository implementation, which is built from a remote memo data
 * source and a local database data source.
 */
package memodata

import com.lordetro.moneystep.features.memo.data.api.MemoRemoteDataSource
import memo.MemoLocalDataSource
import repository.MemoRepository

internal class MemoRepositoryImpl(
  private val remoteDataSource: MemoRemoteDataSource,
  private val databaseDataSource: MemoLocalDataSource
) : MemoRepository
