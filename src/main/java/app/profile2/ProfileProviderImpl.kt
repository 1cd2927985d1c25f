/*
 * Reads repository.profile on each call and narrows the result to non-null.
 */
package app.profile2

class ProfileProviderImpl(private val repository: ProfileRepository) : ProfileProvider {
    override fun invoke(): Profile = repository.profile
}
