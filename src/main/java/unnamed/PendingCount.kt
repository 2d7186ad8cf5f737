package unnamed

/**
 * The default value gives the class a no-argument constructor.
 */
data class PendingCount(@t20("PendingCount")var pendingCount : String = "") {
    override fun toString(): String = "PendingCount(pendingCount=$pendingCount)"
}
