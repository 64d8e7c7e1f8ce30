// Stand-in for the data of one Ozone instance (see StandInServer.kt): its types, items, users,
// roles, tenants, file types, blobs and tasks, kept in memory, with the rules that the REST v3 calls
// apply to them.
package ozone.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

private val gson = Gson()

fun obj(vararg properties: Pair<String, Any?>) = JsonObject().apply {
    properties.forEach { (name, value) -> add(name, if (value is JsonElement) value else gson.toJsonTree(value?.let { if (it is UUID) "$it" else it })) }
}

fun array(elements: Iterable<JsonElement?>) = JsonArray().apply { elements.forEach { add(it) } }

fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
fun JsonObject.strings(name: String): List<String> = (get(name) as? JsonArray)?.map { it.asString }.orEmpty()

/**
 * The discriminator that the client writes beside a query's fields: the query's ApiModel name.
 */
private const val QUERY_CLASS = "@type"
private val supportedQueries = setOf("MatchAllQuery", "TermsQuery", "MatchQuery", "WildcardQuery", "TypeQuery")
private val systemFields = setOf("id", "version", "type", "traits", "_meta")
private val inputChannels = setOf("inputImage", "inputVideo", "inputAudio", "inputDocument")

class Instance(val name: String, adminName: String, adminPassword: String, types: String?) {
    val id: UUID = UUID.randomUUID()
    val types = LinkedHashMap<String, JsonObject>()
    val items = LinkedHashMap<UUID, JsonObject>()
    val users = LinkedHashMap<UUID, JsonObject>()
    val roles = LinkedHashMap<String, JsonObject>()
    val tenants = LinkedHashMap<UUID, JsonObject>()
    val fileTypes = LinkedHashMap<String, JsonObject>()
    val blobs = HashMap<UUID, ByteArray>()
    val tasks = HashMap<UUID, JsonObject>()
    val tokens = HashMap<String, Principal>()
    val adminId: UUID

    init {
        val itemFields = listOf("name" to "string", "deleted" to "boolean", "tenant" to "uuid", "creationUser" to "user", "modificationUser" to "user")
        saveType(obj("identifier" to "item", "description" to obj("strings" to mapOf("en" to "Root of all item types")),
                "fields" to array(itemFields.map { (field, type) -> obj("identifier" to field, "fieldType" to type) })))
        types?.let { JsonParser.parseString(it).asJsonArray.forEach { type -> saveType(type.asJsonObject) } }
        adminId = UUID.fromString(saveUser(obj("username" to adminName, "password" to adminPassword)).str("id"))
    }

    /**
     * A type is refused when a super type or trait it names does not exist.
     */
    fun saveType(type: JsonObject): JsonObject {
        val identifier = type.str("identifier") ?: throw HttpError(400, "A type needs an identifier")
        listOf("traits", "fields").filter { type.get(it) !is JsonArray }.forEach { type.add(it, JsonArray()) }
        (listOfNotNull(type.str("superType")) + type.strings("traits")).find { it !in types }?.let {
            throw HttpError(400, "Unknown super type or trait $it of $identifier")
        }
        types[identifier] = type
        return type
    }

    /**
     * The type with all its super types and traits, and theirs.
     */
    private fun lineage(type: String): Set<String> = types[type]?.let { t ->
        setOf(type) + (listOfNotNull(t.str("superType")) + t.strings("traits")).flatMap { lineage(it) }
    } ?: emptySet()

    private fun isA(type: String?, ancestor: String) = type != null && ancestor in lineage(type)

    private fun fields(type: String) = lineage(type).flatMap { t -> types[t]!!.getAsJsonArray("fields").map { it.asJsonObject.str("identifier") } }.toSet()

    private fun meta(state: String = "OK", validity: String = "VALID", security: String = "ALLOWED", persistence: String = "SAVED",
                     errors: Pair<String, JsonObject>? = null) =
            obj("state" to state, "validity" to validity, "security" to security, "persistence" to persistence).apply {
                errors?.let { (list, error) -> add(list, JsonArray().apply { add(error) }) }
            }

    private fun error(fields: Collection<String?>, message: String) = obj("fields" to fields, "message" to message)

    /**
     * Merges the given fields into the item of that id (a new item when there is none); an explicit
     * null clears a field. Answers the status and the item: 403 unless the admin saves, 400 when a
     * field is declared neither by the item's type nor above it, and 200 with persistence
     * SAVE_ERROR when the version sent is not the item's current one.
     */
    fun saveItem(type: String, fields: JsonObject, principal: Principal): Pair<Int, JsonObject> {
        val id = fields.str("id")?.let { UUID.fromString(it) } ?: UUID.randomUUID()
        val existing = items[id]
        val item = existing?.deepCopy() ?: JsonObject()
        fields.entrySet().filter { it.key != "_meta" }.forEach { (name, value) -> if (value.isJsonNull) item.remove(name) else item.add(name, value) }
        item.addProperty("id", "$id")
        if (item.str("type") == null) item.addProperty("type", type)
        val itemType = item.str("type")!!
        val unsaved = if (existing == null) "NEW" else "DIRTY"
        if (principal.userId != adminId) {
            item.add("_meta", meta("ERROR", security = "FORBIDDEN", persistence = unsaved, errors = "securityErrors" to error(listOf(), "Only the admin may save items")))
            return 403 to item
        }
        if (itemType !in types) throw HttpError(400, "Unknown type $itemType")
        val unknown = item.keySet() - systemFields - fields(itemType)
        if (unknown.isNotEmpty()) {
            // The fields that the type does not declare are named in the errors, not sent back
            unknown.forEach { item.remove(it) }
            item.add("_meta", meta("ERROR", "INVALID", persistence = unsaved, errors = "validityErrors" to error(unknown, "Not declared by type $itemType")))
            return 400 to item
        }
        if (existing != null && fields.str("version") != null && fields.str("version") != existing.str("version")) {
            item.add("_meta", meta("ERROR", persistence = "SAVE_ERROR", errors = "persistenceErrors" to error(listOf("version"), "Version ${fields.str("version")} is not the current one")))
            return 200 to item
        }
        item.addProperty("version", "${UUID.randomUUID()}")
        if (existing == null) item.addProperty("creationUser", "${principal.userId}")
        item.addProperty("modificationUser", "${principal.userId}")
        item.add("_meta", meta())
        items[id] = item
        return 200 to item
    }

    /**
     * The item of that id, when it is of the type or below it.
     */
    fun item(type: String, id: UUID) = items[id]?.takeIf { isA(it.str("type"), type) }

    /**
     * The items of the type and below it that the query selects (all of them when it is null),
     * among those that the search mode looks at.
     */
    fun select(type: String, query: JsonObject?, searchMode: String): List<JsonObject> {
        if (query != null && query.str(QUERY_CLASS) !in supportedQueries) throw HttpError(400, "Query not supported: $query")
        return items.values.filter {
            isA(it.str("type"), type) && matches(it, query) &&
                    (searchMode == "ALL" || it.bool("deleted") == (searchMode == "DELETED"))
        }
    }

    private fun texts(value: JsonElement?): List<String> = when (value) {
        null, is JsonNull -> listOf()
        is JsonArray -> value.flatMap { texts(it) }
        is JsonObject -> value.entrySet().flatMap { texts(it.value) }
        else -> listOf(value.asString)
    }

    private fun words(texts: List<String>) = texts.flatMap { it.lowercase().split(Regex("\\W+")) }.filter { it.isNotEmpty() }.toSet()

    private fun matches(item: JsonObject, query: JsonObject?): Boolean {
        if (query == null) return true
        val itemValues = texts(item.get(query.str("field") ?: ""))
        return when (query.str(QUERY_CLASS)) {
            "TypeQuery" -> query.strings("typeIdentifiers").any { if (query.bool("includeSubTypes")) isA(item.str("type"), it) else item.str("type") == it }
            "TermsQuery" -> texts(query.get("values")).any { value -> itemValues.any { it.equals(value, query.bool("ignoreCase")) } }
            "MatchQuery" -> words(texts(query.get("text"))).let { wanted ->
                if (query.str("operator") == "AND") words(itemValues).containsAll(wanted) else wanted.any { it in words(itemValues) }
            }
            "WildcardQuery" -> {
                val pattern = query.str("wildcard").orEmpty().split('*').joinToString(".*") { part -> part.split('?').joinToString(".") { Regex.escape(it) } }
                val regex = Regex(pattern, if (query.bool("ignoreCase")) setOf(RegexOption.IGNORE_CASE) else setOf())
                itemValues.any { regex.matches(it) }
            }
            else -> true
        }
    }

    /**
     * The item with, for each relation it holds, the items that relation points to, and so on down.
     */
    fun tree(item: JsonObject, relations: List<String>, seen: MutableSet<String>): JsonObject {
        seen += item.str("id")!!
        val references = obj()
        relations.filter { item.has(it) }.forEach { relation ->
            references.add(relation, array(texts(item.get(relation)).filter { it !in seen }.mapNotNull { items[UUID.fromString(it)] }.map { tree(it, relations, seen) }))
        }
        return obj("item" to item, "references" to references)
    }

    /**
     * Marks the item deleted, or removes it when permanent=true; answers its id, null when absent.
     */
    fun delete(type: String, id: UUID, call: Call): JsonPrimitive? {
        call.admin
        val item = item(type, id) ?: return null
        if (call.params["permanent"] == "true") {
            items.remove(id)
        } else {
            item.addProperty("deleted", true)
            item.addProperty("version", "${UUID.randomUUID()}")
        }
        return JsonPrimitive("$id")
    }

    fun saveEntity(entities: MutableMap<UUID, JsonObject>, entity: JsonObject): JsonObject {
        val id = entity.str("id")?.let { UUID.fromString(it) } ?: UUID.randomUUID()
        entity.addProperty("id", "$id")
        entities[id] = entity
        return entity
    }

    /**
     * A user saved without a password keeps the one it had.
     */
    fun saveUser(user: JsonObject): JsonObject {
        user.str("id")?.let { users[UUID.fromString(it)] }?.takeIf { user.str("password") == null }?.let { user.add("password", it.get("password")) }
        return saveEntity(users, user)
    }

    fun publicUser(user: JsonObject?) = user?.deepCopy()?.apply { remove("password") }

    /**
     * A one-time token that logs in as the principal.
     */
    fun token(principal: Principal, of: Map<UUID, JsonObject>): JsonPrimitive {
        if ((principal.userId ?: principal.itemId) !in of) throw HttpError(404, "Unknown principal $principal")
        return JsonPrimitive("${UUID.randomUUID()}".also { tokens[it] = principal })
    }

    fun tenant(id: UUID) = tenants[id] ?: throw HttpError(404, "Unknown tenant $id")

    fun hierarchy(tenant: JsonObject): JsonObject = obj("tenant" to tenant,
            "children" to array(tenants.values.filter { it.str("parentId") == tenant.str("id") }.map { hierarchy(it) }))

    /**
     * The parent of the tenant, its parent and so on, up to the root or to upTo included.
     */
    fun ancestors(id: UUID, upTo: UUID?) = JsonArray().apply {
        var parent = tenant(id).str("parentId")
        while (parent != null) {
            add(parent)
            if (parent == "$upTo") break
            parent = tenants[UUID.fromString(parent)]?.str("parentId")
        }
    }

    fun saveBlob(bytes: ByteArray) = UUID.randomUUID().also { blobs[it] = bytes }

    /**
     * A task that has run: its result, or its error.
     */
    private fun task(result: JsonElement?, error: String? = null): JsonObject {
        val now = "${Instant.now()}"
        val task = obj("taskId" to UUID.randomUUID(), "groupId" to UUID.randomUUID(), "completed" to true, "submitionDate" to now,
                "completionDate" to now, "stepsCount" to 1, "stepsDone" to 1, "error" to error, "taskResult" to result)
        tasks[UUID.fromString(task.str("taskId"))] = task
        return task
    }

    /**
     * Writes the items of the spec's type that its query and search mode select in items.json of a
     * zip, stored as a blob that the task's result names.
     */
    fun export(spec: JsonObject): JsonObject {
        val selected = select(spec.str("type") ?: "item", spec.get("query") as? JsonObject, spec.str("searchMode") ?: "NOT_DELETED")
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("items.json"))
            it.write(array(selected).toString().toByteArray())
        }
        return task(JsonPrimitive("${saveBlob(zip.toByteArray())}"))
    }

    /**
     * Saves the items of an exported zip; an item that exists already is kept unless the imported
     * items have priority.
     */
    fun import(zip: ByteArray, priorityOnImportItems: Boolean, principal: Principal): JsonObject {
        val entries = ZipInputStream(ByteArrayInputStream(zip))
        generateSequence { entries.nextEntry }.find { it.name == "items.json" } ?: throw HttpError(400, "No items.json in the archive")
        val imported = JsonParser.parseString(String(entries.readBytes())).asJsonArray.map { it.asJsonObject }
                .filter { priorityOnImportItems || UUID.fromString(it.str("id")) !in items }
                .map { saveItem(it.str("type")!!, it.apply { remove("version") }, principal) }
        return task(obj("imported" to imported.count { it.first == 200 }), imported.find { it.first != 200 }?.let { "Not imported: ${it.second}" })
    }

    /**
     * Creates a media item for the blob through one of the known input channels; the task's result
     * names it (mediaId).
     */
    fun importMedia(request: JsonObject, principal: Principal): JsonObject {
        val channel = request.str("inputChannel")
        val blobId = request.str("blobId")
        if (channel !in inputChannels) return task(null, "Unknown input channel $channel")
        if (blobs.keys.none { "$it" == blobId }) return task(null, "Unknown blob $blobId")
        val (status, media) = saveItem("media", obj("name" to request.str("fileName"), "blob" to blobId, "uti" to request.str("uti"), "inputChannel" to channel), principal)
        return if (status == 200) task(obj("mediaId" to media.str("id"))) else task(null, "Media not created: ${media.get("_meta")}")
    }
}
