/*
 * Wraps a package name string so instances compare, hash and print as that string alone, making
 * equal names interchangeable as set or map keys.
 */
package unnamed

class PackageName(val packageName: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PackageName) return false
        if (packageName != other.packageName) return false

        return true
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }

    override fun toString(): String {
        return packageName
    }
}
