/*
 * Declares an empty interface with no members, so it sets no contract.
 */
package repository

interface MemoRepository
