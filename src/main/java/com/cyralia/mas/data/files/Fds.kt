/*
 * Builds directory paths once each, on first access, from an internal and an external root; the
 * picture folders nest under externalBaseDir. Only File objects are made, and nothing here creates
 * a directory.
 */
package com.cyralia.mas.data.files

import java.io.File

class Fds(
    val internalDir: File,
    val externalDir: File,
) {
    companion object {
        var instance: Fds? = null
    }

    val oldBaseDir: String by lazy {
        "/sdcard/ICICI MAS/"
    }

    val externalBaseDir: File by lazy {
        File(externalDir.absolutePath + "/ICICI MAS/")
    }

    val internalImagesDir: File by lazy {
        File(internalDir.absolutePath + "/images/")
    }

    val profilePicDir: File by lazy {
        File(externalBaseDir.absolutePath + "/ProfilePic/")
    }

    val capturedPicDir: File by lazy {
        File(externalBaseDir.absolutePath + "/CapturedImages/")
    }
}
