/*
 * Registers two singletons in a Koin module when invoked: a function that reads the bytes behind a
 * URI string through the application's content resolver, and the application's cache directory.
 */
package de.daldarel.profiberaterapp

import android.net.Uri

import java.io.File

import org.koin.core.module.Module
import org.koin.core.qualifier.named

class CacheDirModule(private val application: ProfiApplication) : (Module) -> Unit {

    override fun invoke(module: Module) {
        // Reads the content behind a URI string; an unreadable URI yields an empty array
        module.single<(String) -> ByteArray> {
            return@single {
                application.contentResolver.openInputStream(Uri.parse(it))?.use { inputStream ->
                    inputStream.readBytes()
                } ?: ByteArray(0)
            }
        }
        // Qualified by name, so consumers must request this File with the same "CacheDir"
        // qualifier.
        module.single<File>(named(CACHEDIR)) {
            return@single application.cacheDir
        }
    }

    companion object {
        private const val CACHEDIR = "CacheDir"
    }
}
