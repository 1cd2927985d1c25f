/*
 * Reads repository.toranokoId on every call and returns it as a non-null String.
 */
package app.profile2

class ToranokoIdProviderImpl(private val repository: ProfileRepository) : ToranokoIdProvider {
    override fun invoke(): String = repository.toranokoId
}
