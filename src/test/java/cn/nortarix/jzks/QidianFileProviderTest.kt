/*
 * Checks that a file in the app's files directory gets a content URI from the FileProvider at
 * authority cn.nortarix.jzks.fileprovider and that its text reads back through the content
 * resolver.
 */
package cn.nortarix.jzks

import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QidianFileProviderTest {
    @Test
    fun fileUnderItsPathOpensThroughTheProvider() {
        val ctx = RuntimeEnvironment.getApplication()
        val file = File(ctx.filesDir, "shared.txt").apply { writeText("题库") }
        val uri = FileProvider.getUriForFile(ctx, "cn.nortarix.jzks.fileprovider", file)
        // FileProvider builds the path from the configured root's name, here files, followed by
        // the file's path below that root.
        assertEquals("content://cn.nortarix.jzks.fileprovider/files/shared.txt", uri.toString())
        assertEquals("题库", ctx.contentResolver.openInputStream(uri)!!.use { it.reader().readText() })
    }
}
