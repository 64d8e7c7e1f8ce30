/*
 * Checks the help text of oz: the full command list when run without arguments, and one command's
 * usage.
 */
package com.gardevia.ozone.api.cli

import com.gardevia.ozone.api.oz
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HelpTest {
    @Test
    fun `oz alone lists every command`() {
        // Picks the first word of each line indented by exactly four spaces, keeping printed
        // order.
        val commands = Regex("""^ {4}(\w+) """, RegexOption.MULTILINE).findAll(oz()).map { it.groupValues[1] }.toList()
        assertEquals(listOf("describe", "export", "generate", "help", "import", "list", "stats", "synctypes", "types", "upload"), commands)
    }

    @Test
    fun `help of a command shows its options`() {
        val help = oz("help", "upload")
        assertTrue(help.contains("oz upload - Upload files to Ozone"), help)
        assertTrue(help.contains("--log-file <logFileName>"), help)
    }
}
