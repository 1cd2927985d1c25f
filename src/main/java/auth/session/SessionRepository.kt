package auth.session

interface SessionRepository {
    fun setUserStatus(status: String)
}
