/*
 * Prints the types held in the client's type cache, either as an indented text tree walked from
 * the root type or as a Graphviz dot graph, depending on the format option. The dot output lists
 * all nodes first, then supertype edges, then trait edges. Each edge attribute statement sets
 * defaults for the edges printed after it, so the order of these three passes decides how each
 * kind of edge is drawn.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.github.rvesse.airline.annotations.OptionType
import com.gardevia.ozone.api.client.cache.TypeCache

@Command(name = "types", description = "List available types")
class Types : OzoneCommand() {

    /**
     * Constant names are lowercase because they are the values typed for the format option.
     */
    enum class Format {
        txt, dot
    }

    @Option(type = OptionType.COMMAND, name = ["-f", "--format"])
    var format: Format = Format.txt

    override fun run() {
        when (format) {
            // The root is printed at depth 0 and flagged as last, so its line starts with "\-- ".
            Format.txt -> displayTxt(0, 0, true, client.typeClient().typeCache.rootType)
            Format.dot -> displayDot()
        }
    }

    private fun displayDot() {
        println("digraph types {")
        println("rankdir=BT")
        println("node [shape=record]")
        client.typeClient().typeCache.cache.values.forEach { displayDotType(it) }
        println("edge[arrowhead=empty]")
        client.typeClient().typeCache.cache.values.forEach {
            // A type with no supertype, such as the root, gets no inheritance edge.
            if (it.descriptor.superType != null) {
                println("\"${it.descriptor.identifier}\" -> \"${it.descriptor.superType}\"")
            }
        }
        // From here on edges are dotted, so trait links look different from supertype links.
        println("edge[arrowhead=empty][style=dotted]")
        client.typeClient().typeCache.cache.values.forEach {
            it.descriptor.traits?.forEach { traitId ->
                println("\"${it.descriptor.identifier}\" -> \"$traitId\"")
            }
        }
        println("}")
    }

    /**
     * Example: a field "name" of type "List<String>" with a constraint class NotNullConstraint
     * becomes "name : List\<String\>(NotNull)". Several constraints are joined with commas inside
     * one pair of parentheses.
     */
    private fun displayDotType(type: TypeCache.TypeCacheEntry) {


        print('"' + type.descriptor.identifier + '"')
        if (type.isAbstract) print("[style=dotted]")
        val fields = type.directFields.values
                .filter { !it.isServerSide }
                .sortedBy { it.identifier }
                .map {
                    var line = it.identifier + " : " + it.fieldType
                            .replace("<", "\\<") // angle brackets must be escaped in dot record labels
                            .replace(">", "\\>")
                    if (!it.constraints.isNullOrEmpty()) {
                        line += it.constraints.map { it.javaClass.simpleName
                                .replace("Constraint", "", true)
                                .replace("Rv3", "", true)
                        }.joinToString(",", "(", ")")
                    }
                    line
                }.joinToString("\\l", postfix = "\\l")
        // The braces stack the identifier above the field list inside the record node.
        println("""[label="{${type.descriptor.identifier}|$fields}"]""")


    }

    private fun displayTxt(level: Int, indexInLevel: Int, last: Boolean, type: TypeCache.TypeCacheEntry) {
        // Each level indents by two spaces, and the traits are listed in parentheses after the
        // identifier.
        println(" ".repeat(level * 2) + (if (last) "\\-- " else "|-- ") + type.descriptor.identifier + " (" + type.allTraits.joinToString(",") + ")")
        val successors = type.subTypes
        // Children are sorted by identifier, and the last one in that order is drawn with "\-- ".
        // For example, with three subtypes the one at index 2 is marked last.
        successors.sortedBy { it.descriptor.identifier }.forEachIndexed { index, cacheEntry -> displayTxt(level + 1, index, index == successors.size - 1, cacheEntry) }
    }
}
