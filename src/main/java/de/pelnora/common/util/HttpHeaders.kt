package de.pelnora.common.util

/**
 * Values read from HTTP response headers.
 */
object HttpHeaders {
    /**
     * The file name of a Content-Disposition header such as `attachment; filename="plan.pdf"`,
     * split into its name ("plan.pdf") and extension ("pdf"); both are null without a file name.
     */
    class ContentDisposition(header: String?) {
        val filename: String? = header
            ?.split(';')
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith("filename=", ignoreCase = true) }
            ?.substringAfter('=')
            ?.trim('"')
            ?.takeIf { it.isNotEmpty() }

        val extension: String? = filename?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
    }
}
