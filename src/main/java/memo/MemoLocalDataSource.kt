/*
 * Local memo data source contract with no members, implemented by MemoLocalDataSourceImpl.
 */
package memo

interface MemoLocalDataSource
