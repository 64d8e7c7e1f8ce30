/*
 * Generates Kotlin model source files from the type descriptors an Ozone server returns. The run
 * method loads all types and builds a directed graph with edges from each parent or trait to the
 * type inheriting it. It then prunes the graph by --include (keep the named types and their
 * ancestors) or by --exclude (drop the named types and their descendants). Finally it writes one
 * file per remaining descendant of "item". Field descriptors are built once per graph node through
 * fieldDescriptor and fieldType, and modelDescriptor merges a type's own fields with its traits'
 * fields before modelContent renders the class text.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.google.common.collect.Sets
import com.google.common.graph.GraphBuilder
import com.google.common.graph.Graphs
import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.annotation.OzoneType
import com.gardevia.ozone.api.cli.FieldDescriptor
import com.gardevia.ozone.api.cli.ModelDescriptor
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.gardevia.ozone.api.model.Item
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Instant
import java.util.UUID
import java.util.regex.Pattern
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3Point2D
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3Point3D
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

@Command(name = "generate", description = "Generate models from Ozone type definitions")
class GenerateModels : OzoneCommand() {

    /**
     * Names that would clash with the collection types used in generated fields;
     * identifierToClassName appends "Model" to them.
     */
    private val reservedClassNames = setOf(
            "List", "Set", "Map"
    )

    @Option(name = ["-o", "--output"])
    var output = "/tmp/ozone"

    @Option(name = ["-pkg", "--package"])
    var pkg: String = Item::class.java.`package`.name

    @Option(name = ["--include"])
    var include: Set<String> = HashSet()

    @Option(name = ["--exclude"])
    var exclude: Set<String> = HashSet()

    /**
     * Group 1 is the kind and group 2 the inner type, e.g. "list<long>" gives "list" and "long";
     * the greedy group makes "set<list<long>>" give inner "list<long>".
     */
    private val compositePattern = Pattern.compile("(list|set|enum)<(.+)>")
    /**
     * Group 2 is non-null only when "multi" is present, so "cachedmultiref<x>" maps to Set<UUID>
     * and "ref<x>" to UUID.
     */
    private val refPattern = Pattern.compile("(cached)?(multi)?ref<(.+)>")

    override fun run() {
        log.info("Generating models from $host [user=$username]")
        log.info("Package : $pkg")
        val outputFolder = Paths.get(output).resolve(pkg.replace('.', '/'))
        log.info("Output folder : ${outputFolder.toAbsolutePath()}")
        log.info("Include : $include")
        log.info("Exclude : $exclude")

        // Fails with IllegalArgumentException before any client is created when both sets are
        // given.
        require(include.isEmpty() || exclude.isEmpty()) { "include and exclude parameters are mutually exclusive"}

        val typeClient = with(OzoneProperties()) {
            host = this@GenerateModels.host
            username = this@GenerateModels.username
            password = this@GenerateModels.password
            OzoneClientImpl(this)
        }.typeClient()

        val types = Ozone.asAdmin { typeClient.findAll() }
        // Identifiers must be non-null; if two types share one, toMap keeps the last.
        val typesByIdentifier = types.map { it.identifier!! to it }.toMap()
        log.info("Found ${types.size} types")

        // Edges go from each parent type or trait to the type that inherits from it
        val graph = GraphBuilder.directed().build<Rv3TypeDescriptor>()
        types.forEach { t ->
            val parentsAndTraits = ((t.traits ?: emptyList()) + t.superType).filterNotNull()
            // A parent or trait identifier missing from the fetched types throws here; a type with
            // no parents and no children never becomes a node.
            parentsAndTraits.forEach { p -> graph.putEdge(typesByIdentifier[p]!!, t)}
        }

        if (include.isNotEmpty()) {
            // In the transposed graph edges run from child to parent, so reachable nodes of an
            // included type are the type itself plus all its ancestors and traits.
            val transposedGraph = Graphs.transpose(graph)
            val nodesToKeep = include.mapNotNull { typesByIdentifier[it] }.flatMap { i ->
                Graphs.reachableNodes(transposedGraph, i)
            }.toSet()

            // Copied into a new set so that removing nodes does not change the view being computed
            // from the graph.
            val nodesToRemove = Sets.difference(graph.nodes(), nodesToKeep).toSet()
            nodesToRemove.forEach { graph.removeNode(it) }
        }
        else if (exclude.isNotEmpty()) {
            // In the forward graph reachable nodes are the excluded type and all its descendants,
            // e.g. excluding "a" also removes "b" when "b" extends "a"; unknown names are skipped
            // by mapNotNull.
            val nodesToRemove = exclude.mapNotNull { typesByIdentifier[it] }.flatMap { i ->
                Graphs.reachableNodes(graph, i)
            }
            // The list may repeat a node reached from two excluded types; removing an already
            // removed node just returns false.
            nodesToRemove.forEach { graph.removeNode(it) }
        }

        // Covers every remaining node, traits included, so modelDescriptor can look up trait
        // fields by identifier.
        val fieldsByIdentifier = graph.nodes().map { it.identifier to (it.fields ?: emptyList<Rv3FieldDescriptor<*>>()).map { fieldDescriptor(it) } }.toMap()


        val itemTypeDescriptor = typesByIdentifier["item"]?.takeIf { graph.nodes().contains(it) }
        // Without an "item" type, or with it left out by --include or --exclude, nothing is
        // generated; the item type itself is reachable from itself and is skipped below.
        val itemDescendants = itemTypeDescriptor?.let { Graphs.reachableNodes(graph, it) } ?: emptySet()

        log.info("Generating classes for ${itemDescendants.size} item descendants : ${itemDescendants.map { it.identifier }}")

        Files.createDirectories(outputFolder)
        itemDescendants.filter { it != itemTypeDescriptor }.forEach {
            val model = modelDescriptor(it, fieldsByIdentifier)
            val destination = outputFolder.resolve("${model.className}.kt")
            log.info("Writing ${model.className} to $destination...")
            // A type that still has successors in the pruned graph is made open so that generated
            // subclasses can extend it.
            val content = modelContent(pkg, model, graph.successors(it).isNotEmpty())
            Files.newBufferedWriter(destination).use { b -> b.write(content) }
        }

        log.info("Done generating models")
    }

    private fun modelContent(pkg: String, model: ModelDescriptor, shouldOpen: Boolean) = with(StringBuilder()) {
        append("package $pkg\n\n")
        if (model.imports.isNotEmpty()) {
            // Imports from the target package itself are dropped, e.g. Item when pkg keeps its
            // default of Item's package.
            model.imports.filter { it.substring(0,it.lastIndexOf('.')) != pkg }.sorted().forEach {
                append("import $it\n")
            }
            append("\n")
        }
        append("@OzoneType(\"${model.typeIdentifier}\")\n")
        append("""${if (shouldOpen) { "open " } else ""}class ${model.className}""")
        if (model.fields.isNotEmpty()) {
            append("(\n")
            // Fields are ordered by type string, then identifier; the trailing comma is left off
            // the last entry by comparing the index with the total count.
            model.fields.sortedWith(compareBy(FieldDescriptor::type, FieldDescriptor::identifier)).forEachIndexed{ index, field ->
                append("        var ${field.identifier}: ${field.type} = ${field.defaultValue}${if(index < model.fields.size - 1) ',' else "" }\n")
            }
            append(")")
        }
        // The parent class name comes from superType, e.g. "item" becomes Item, which
        // modelDescriptor imports.
        append(" : ${model.parentClassName}()")
        toString()
    }

    private fun modelDescriptor(type: Rv3TypeDescriptor, fieldsByIdentifier: Map<String, List<FieldDescriptor>>): ModelDescriptor {
        // Trait fields are appended after the type's own fields with no duplicate check; a trait
        // with no entry in the map throws.
        val fields = fieldsByIdentifier[type.identifier]!! + type.traits.orEmpty().flatMap { fieldsByIdentifier[it]!! }
        val imports = HashSet<String>()
        fields.forEach {
            imports.addAll(it.imports)
        }
        imports += OzoneType::class.java.canonicalName
        if (type.superType == "item") {
            imports += Item::class.java.canonicalName!!
        }
        return ModelDescriptor(imports, type.identifier!!, identifierToClassName(type.identifier), identifierToClassName(type.superType), fields)
    }

    private fun fieldDescriptor(field: Rv3FieldDescriptor<*>): FieldDescriptor {
        val imports = HashSet<String>()
        // Every property is nullable with a null default, e.g. "integer" becomes "Int?" = null.
        return FieldDescriptor(
                field.identifier!!,
                "${fieldType(field.fieldType!!, imports)}?",
                "null",
                imports
        )
    }

    /**
     * Resolution order is fixed scalars, string-like names, UUID-like names, references, then
     * composites; recursive calls for set and list add to the same imports set.
     */
    private fun fieldType(fieldType: String, imports: MutableSet<String>): String {
        when (fieldType) {
            "integer" -> return "Int"
            "long" -> return "Long"
            "float" -> return "Float"
            "double" -> return "Double"
            "boolean" -> return "Boolean"
            "date" -> {
                imports += Instant::class.java.canonicalName
                return "Instant"
            }
            "localizedstring" -> return "Map<String, String>"
            "point2d" -> {
                imports += Rv3Point2D::class.java.canonicalName
                return "Rv3Point2D"
            }
            "point3d" -> {
                imports += Rv3Point3D::class.java.canonicalName
                return "Rv3Point3D"
            }
        }

        // Lazy, so the regexes run only when the fixed-name checks above do not match.
        val compositeMatcher by lazy { compositePattern.matcher(fieldType) }
        val referenceMatcher by lazy { refPattern.matcher(fieldType) }

        if (setOf("string", "lowercase_string", "analyzed_string", "publication").contains(fieldType)) {
            return "String"
        }
        else if (setOf("uuid", "blob", "fulltext", "user", "item", "file").contains(fieldType)) {
            imports += UUID::class.java.canonicalName
            return "UUID"
        }
        else if (referenceMatcher.matches()) {
            imports += UUID::class.java.canonicalName
            return if (referenceMatcher.group(2) != null) {
                "Set<UUID>"
            } else {
                "UUID"
            }
        }
        else if (compositeMatcher.matches()) {
            val innerFieldType = compositeMatcher.group(2)
            return when (compositeMatcher.group(1)) {
                "set" -> "Set<${fieldType(innerFieldType!!, imports)}>"
                "list" -> "List<${fieldType(innerFieldType!!, imports)}>"
                else -> {
                    // Reached for "enum<...>": the inner text is loaded as a fully qualified class
                    // name, and Class.forName throws ClassNotFoundException if it is not on the
                    // classpath.
                    val cls = Class.forName(innerFieldType)
                    imports += cls.canonicalName
                    cls.simpleName
                }
            }
        }

        // Any type string matched by none of the branches above ends here.
        throw UnsupportedOperationException("Unsupported type : ")
    }

    private fun identifierToClassName(identifier: String): String {
        // Each dot-separated part gets its first letter upper-cased, e.g. "my.list" gives
        // "MyList", while a plain "list" gives "List" and then "ListModel".
        val destination = identifier.split(".").map { it.capitalize() }.joinToString("")
        if (destination in reservedClassNames) {
            return "${destination}Model"
        }
        return destination
    }
}
