// Stand-in for the Ozone content server, which cannot be had here: a small HTTP server answering
// the REST v3 calls of OzoneClientImpl under /rest/v3, in the JSON shapes of this program's DTOs
// and models. It keeps its data in memory, one instance per Host header (see Instance.kt).
package ozone.standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * java -cp oz.jar ozone.standin.StandInServerKt [--port 8888] [--admin admin]
 * [--password changeme] [--types types.json]
 */
fun main(args: Array<String>) {
    val options = args.toList().chunked(2).associate { it[0] to it.getOrNull(1) }
    val server = StandInServer(
            options["--port"]?.toInt() ?: 8888,
            options["--admin"] ?: "admin",
            options["--password"] ?: "changeme",
            options["--types"]?.let { File(it).readText() })
    server.start()
    println("Stand-in Ozone server on http://127.0.0.1:${server.port}")
}

/**
 * A failed call: its HTTP status, and the JSON body to answer with, if any.
 */
class HttpError(val status: Int, message: String, val body: JsonElement? = null) : RuntimeException(message)

/**
 * Who a session belongs to: a user or an item.
 */
data class Principal(val userId: UUID? = null, val itemId: UUID? = null)

class Call(val instance: Instance, val params: Map<String, String>, val body: ByteArray,
           val sessionId: String?, val principal: Principal?) {
    val json: JsonElement get() = JsonParser.parseString(String(body))
    val obj: JsonObject get() = json.asJsonObject
    val admin: Principal
        get() = principal?.takeIf { it.userId == instance.adminId } ?: throw HttpError(403, "Only the admin may do this")
}

/**
 * An answer: JSON, or bytes of the given content type.
 */
class Reply(val status: Int, val json: JsonElement?, val bytes: ByteArray? = null, val contentType: String = "application/json")

private fun ok(json: JsonElement?) = Reply(200, json ?: JsonNull.INSTANCE)

private class Route(val method: String, pattern: String, val open: Boolean, val handler: (Call, List<String>) -> Reply) {
    private val segments = pattern.split('/')

    /**
     * The values of the pattern's * segments, or null when the path does not match.
     */
    fun match(method: String, path: List<String>): List<String>? {
        if (method != this.method || path.size != segments.size) return null
        return segments.zip(path).mapNotNull { (s, p) -> if (s == "*") p else if (s == p) null else return null }
    }
}

class StandInServer(port: Int = 0, private val adminName: String = "admin", private val adminPassword: String = "changeme",
                    private val types: String? = null) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val instances = ConcurrentHashMap<String, Instance>()
    private val sessions = ConcurrentHashMap<String, Pair<String, Principal>>()
    val port: Int get() = http.address.port

    fun start() {
        http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        http.createContext("/rest/v3/") { handle(it) }
        http.start()
    }

    fun stop() = http.stop(0)

    /**
     * Ends every session, as a restart of the server would.
     */
    fun dropSessions() = sessions.clear()

    private fun login(call: Call, principal: Principal): Reply {
        val sessionId = UUID.randomUUID().toString()
        sessions[sessionId] = call.instance.name to principal
        return ok(obj("sessionId" to sessionId))
    }

    private fun uuid(text: String?) = try { UUID.fromString(text) } catch (e: Exception) { throw HttpError(400, "Not an id: $text") }

    private val routes = listOf(
            Route("POST", "authentication/login/user", true) { c, _ ->
                val user = c.instance.users.values.find { it.str("username") == c.obj.str("username") && it.str("password") == c.obj.str("password") }
                        ?: throw HttpError(401, "Wrong username or password")
                login(c, Principal(userId = uuid(user.str("id"))))
            },
            Route("POST", "authentication/login/item", true) { c, _ ->
                val item = c.instance.items[uuid(c.obj.str("itemId"))]?.takeIf { it.str("secret") != null && it.str("secret") == c.obj.str("secret") }
                        ?: throw HttpError(401, "Wrong item or secret")
                login(c, Principal(itemId = uuid(item.str("id"))))
            },
            Route("POST", "authentication/login/item/by_search/*", true) { c, (type) ->
                val item = c.instance.select(type, c.obj.get("query") as? JsonObject, "NOT_DELETED")
                        .firstOrNull { it.str("secret") != null && it.str("secret") == c.obj.str("secret") }
                        ?: throw HttpError(401, "No item of $type with that secret")
                login(c, Principal(itemId = uuid(item.str("id"))))
            },
            Route("POST", "authentication/login/token", true) { c, _ ->
                login(c, c.instance.tokens.remove(c.obj.str("token")) ?: throw HttpError(401, "Unknown token"))
            },
            Route("GET", "authentication/current", true) { c, _ -> ok(obj("sessionId" to c.sessionId?.takeIf { c.principal != null })) },
            Route("GET", "authentication/logout", true) { c, _ ->
                c.sessionId?.let { sessions.remove(it) }
                ok(obj("sessionId" to null))
            },
            Route("GET", "authentication/current/principal", false) { c, _ ->
                ok(c.principal!!.userId?.let { c.instance.publicUser(c.instance.users[it]) } ?: c.instance.items[c.principal.itemId])
            },
            Route("GET", "authentication/token/user/*", false) { c, (id) -> c.admin; ok(c.instance.token(Principal(userId = uuid(id)), c.instance.users)) },
            Route("GET", "authentication/token/item/*", false) { c, (id) -> c.admin; ok(c.instance.token(Principal(itemId = uuid(id)), c.instance.items)) },

            Route("GET", "type", false) { c, _ -> ok(array(c.instance.types.values)) },
            Route("GET", "type/*", false) { c, (id) -> ok(c.instance.types[id] ?: throw HttpError(404, "Unknown type $id")) },
            Route("POST", "type", false) { c, _ -> ok(c.instance.saveType(c.obj)) },
            Route("DELETE", "type/*", false) { c, (id) -> ok(c.instance.types.remove(id) ?: throw HttpError(404, "Unknown type $id")) },

            Route("POST", "items/tree/*", false) { c, (id) ->
                ok(c.instance.items[uuid(id)]?.let { c.instance.tree(it, c.json.asJsonArray.map { r -> r.asString }, mutableSetOf()) })
            },
            Route("POST", "items/*", false) { c, (type) ->
                val (status, item) = c.instance.saveItem(type, c.obj, c.principal!!)
                if (status == 200) ok(item) else throw HttpError(status, "Item not saved", item)
            },
            Route("POST", "items/*/bulkSave", false) { c, (type) ->
                ok(array(c.json.asJsonArray.map { c.instance.saveItem(type, it.asJsonObject, c.principal!!).second }))
            },
            Route("POST", "items/*/bulkQueryUpdate", false) { c, (type) ->
                val patch = c.obj.getAsJsonObject("patch")
                ok(array(c.instance.select(type, c.obj.get("query") as? JsonObject, "NOT_DELETED").map {
                    c.instance.saveItem(type, patch.deepCopy().apply { add("id", it["id"]) }, c.principal!!).second
                }))
            },
            Route("POST", "items/*/bulkGet", false) { c, (type) ->
                ok(array(c.json.asJsonArray.mapNotNull { c.instance.item(type, uuid(it.asString)) }))
            },
            Route("POST", "items/*/search", false) { c, (type) ->
                val selected = c.instance.select(type, c.obj.get("query") as? JsonObject, "NOT_DELETED")
                ok(obj("total" to selected.size, "results" to array(selected.take(c.obj.int("size")))))
            },
            Route("POST", "items/*/bulkDelete", false) { c, (type) ->
                ok(array(c.json.asJsonArray.mapNotNull { c.instance.delete(type, uuid(it.asString), c) }))
            },
            Route("POST", "items/*/queryDelete", false) { c, (type) ->
                val ids = c.instance.select(type, c.json as? JsonObject, "NOT_DELETED").map { uuid(it.str("id")) }
                ok(array(ids.mapNotNull { c.instance.delete(type, it, c) }))
            },
            Route("GET", "items/*/*", false) { c, (type, id) -> ok(c.instance.item(type, uuid(id))) },
            Route("DELETE", "items/*/*", false) { c, (type, id) -> ok(c.instance.delete(type, uuid(id), c)) },

            Route("POST", "role", false) { c, _ -> ok(c.obj.also { c.instance.roles[it.str("name") ?: throw HttpError(400, "A role needs a name")] = it }) },
            Route("GET", "role/*", false) { c, (name) -> ok(c.instance.roles[name] ?: throw HttpError(404, "Unknown role $name")) },
            Route("GET", "role", false) { c, _ -> ok(array(c.instance.roles.values)) },

            Route("POST", "user", false) { c, _ -> ok(c.instance.publicUser(c.instance.saveUser(c.obj))) },
            Route("GET", "user/*", false) { c, (id) -> ok(c.instance.publicUser(c.instance.users[uuid(id)] ?: throw HttpError(404, "Unknown user $id"))) },
            Route("GET", "user", false) { c, _ -> ok(array(c.instance.users.values.map { c.instance.publicUser(it) })) },
            Route("DELETE", "user/*", false) { c, (id) -> ok(c.instance.users.remove(uuid(id)) ?: throw HttpError(404, "Unknown user $id")) },

            Route("POST", "tenant", false) { c, _ -> ok(c.instance.saveEntity(c.instance.tenants, c.obj)) },
            Route("GET", "tenant/by_identifier/*", false) { c, (identifier) ->
                ok(c.instance.tenants.values.find { it.str("identifier") == identifier } ?: throw HttpError(404, "Unknown tenant $identifier"))
            },
            Route("GET", "tenant/hierarchy/*", false) { c, (id) -> ok(c.instance.hierarchy(c.instance.tenant(uuid(id)))) },
            Route("GET", "tenant/ancestors/*", false) { c, (id) -> ok(c.instance.ancestors(uuid(id), null)) },
            Route("GET", "tenant/ancestors/*/*", false) { c, (id, upTo) -> ok(c.instance.ancestors(uuid(id), uuid(upTo))) },
            Route("POST", "tenant/bulkGet", false) { c, _ ->
                ok(array(c.json.asJsonArray.mapNotNull { c.instance.tenants[uuid(it.asString)] }))
            },
            Route("GET", "tenant/*", false) { c, (id) -> ok(c.instance.tenant(uuid(id))) },
            Route("GET", "tenant", false) { c, _ -> ok(array(c.instance.tenants.values)) },
            Route("DELETE", "tenant/*", false) { c, (id) -> ok(c.instance.tenants.remove(uuid(id)) ?: throw HttpError(404, "Unknown tenant $id")) },

            Route("POST", "filetype", false) { c, _ ->
                ok(c.obj.also { c.instance.fileTypes[it.str("identifier") ?: throw HttpError(400, "A file type needs an identifier")] = it })
            },
            Route("GET", "filetype/*", false) { c, (id) -> ok(c.instance.fileTypes[id] ?: throw HttpError(404, "Unknown file type $id")) },
            Route("GET", "instance/current", false) { c, _ -> ok(obj("id" to c.instance.id, "name" to c.instance.name)) },

            Route("POST", "blob", false) { c, _ -> ok(obj("id" to c.instance.saveBlob(c.body))) },
            Route("POST", "export/create", false) { c, _ -> ok(c.instance.export(c.obj)["taskId"]) },
            Route("GET", "export/download/*", false) { c, (id) ->
                Reply(200, null, c.instance.blobs[uuid(id)] ?: throw HttpError(404, "Unknown blob $id"), "application/zip")
            },
            Route("POST", "import/upload", false) { c, _ ->
                ok(c.instance.import(c.body, c.params["priorityOnImportItems"] == "true", c.principal!!)["taskId"])
            },
            Route("POST", "task/import/media", false) { c, _ -> ok(c.instance.importMedia(c.obj, c.principal!!)) },
            Route("GET", "task/status/task/*", false) { c, (id) -> ok(c.instance.tasks[uuid(id)] ?: throw HttpError(404, "Unknown task $id")) },
            Route("GET", "task/status/group/wait/*", false) { c, (id) ->
                val task = c.instance.tasks[uuid(id)] ?: throw HttpError(404, "Unknown task $id")
                ok(obj("stepsCount" to task.int("stepsCount"), "stepsDone" to task.int("stepsDone"), "taskExecutions" to obj(id to task)))
            }
    )

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val host = exchange.requestHeaders.getFirst("Host") ?: ""
            val instance = instances.computeIfAbsent(host) { Instance(it, adminName, adminPassword, types) }
            val sessionId = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
                    .map { it.trim() }.find { it.startsWith("DSID=") }?.substringAfter('=')
            val principal = sessionId?.let { sessions[it] }?.takeIf { it.first == host }?.second
            val segments = exchange.requestURI.path.removePrefix("/rest/v3/").split('/').filter { it.isNotEmpty() }
            // Raw items are the items themselves: this server computes no field
            val path = segments.filterIndexed { i, segment -> !(i == 2 && segment == "raw" && segments[0] == "items") }
            val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
                    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = exchange.requestBody.readBytes()
            val (route, values) = routes.firstNotNullOfOrNull { r -> r.match(exchange.requestMethod, path)?.let { r to it } }
                    ?: throw HttpError(404, "No such call: ${exchange.requestMethod} $path")
            if (!route.open && principal == null) throw HttpError(403, "No session")
            synchronized(instance) { route.handler(Call(instance, params, body, sessionId, principal), values) }
        } catch (e: HttpError) {
            Reply(e.status, e.body ?: obj("error" to e.message))
        } catch (e: Exception) {
            Reply(500, obj("error" to e.toString()))
        }
        val bytes = reply.bytes ?: reply.json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
