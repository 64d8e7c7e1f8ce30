/*
 * Prints a type's English description, parent, traits and fields sorted by identifier, using the
 * type found in the client's type cache under the single argument. An unknown type throws
 * IllegalArgumentException and prints nothing.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Arguments
import com.github.rvesse.airline.annotations.Command

@Command(name = "describe", description = "Describe a given type")
@Suppress("UNUSED")
class Describe : OzoneCommand() {
    @Arguments(title = ["type"], description = "type to describe")
    var typeIdentifier: String = "item"

    override fun run() {
        // A missing cache entry makes the safe call yield null, so the elvis branch throws; a
        // found type's block returns Unit, so the throw is skipped.
        client.typeClient().typeCache[typeIdentifier] ?.let { type ->
            println("Type $typeIdentifier : ${type.descriptor.description?.strings?.get("en") ?: ""}")
            println("Parent : ${type.descriptor.superType}")
            println("Traits : ${type.descriptor.traits.joinToString(",")}")
            println()
            println("Fields:")
            type.allFields.values.sortedBy { it.identifier }
                    .forEach {
                        // padEnd pads to at least 25 characters and does not cut longer values.
                        print("${it.identifier.padEnd(25)} : ${it.fieldType.padEnd(25)}")
                        println()
            }
        } ?: throw IllegalArgumentException("Unknown type \"$typeIdentifier\"")
    }
}
