/*
 * Prints one line for each item of the type named by the first argument. Each line holds the item
 * id, then the value of each further argument read as a field name.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Arguments
import com.github.rvesse.airline.annotations.Command
import com.gardevia.ozone.api.model.GenericItem

@Command(name = "list", description = "List items of a given type")
@Suppress("UNUSED")
class ListItems : OzoneCommand() {
    @Arguments(description = "type to list")
    var typeAndFields: List<String>? = null

    override fun run() {
        val type = typeAndFields!!.first()
        client.itemClient().findAll(type, GenericItem::class.java).forEach { m: GenericItem ->
            print(m.id)
            // drop(1) skips the type name, leaving only the field names.
            typeAndFields!!.drop(1).forEach {
                field -> print(" ${m.get(field)}")
            }
            println()
        }
    }
}
