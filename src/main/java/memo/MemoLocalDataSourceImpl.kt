/*
 * Memo local data source that holds a MemoDao and declares no members of its own.
 */
package memo

class MemoLocalDataSourceImpl(
    private val memoDao: MemoDao
) : MemoLocalDataSource {
}
