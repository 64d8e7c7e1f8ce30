/*
 * Prints the item count of the type "item" and of each type that has a super type, sorted by
 * identifier, asking the server once per type.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command

/**
 * Count items of each type
 *
 */
@Command(name = "stats", description = "Display some stats")
@Suppress("UNUSED")
class Stats : OzoneCommand() {
    override fun run() {
        client.typeClient().findAll().filter {
            it.superType != null || it.identifier?.equals("item") ?: false
        }.sortedBy { it.identifier }.forEach {
            val count = client.itemClient().count(it.identifier)
            println("${it.identifier} : $count")
        }
    }
}
