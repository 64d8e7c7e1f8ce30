/*
 * Implements the Ozone client over OkHttp and Gson against the server's /rest/v3 endpoints. Each
 * inner sub-client builds its URL with v3Url and calls the shared get/post/delete helpers, which
 * send requests through one OkHttp client and decode the replies with defaultGson. The first
 * interceptor resolves the caller's Ozone session to a session id and sends it as the DSID cookie.
 * It logs in on first use, caches refreshable sessions in two concurrent maps keyed by
 * credentials, and retries once with a new session after a 403. Two Gson instances come from one
 * builder: one writes nulls for full saves, the other drops them for patches. Failed calls surface
 * as HttpCallException, which some helpers turn into null on 404 or into item exceptions on 400
 * and 403.
 */
package com.gardevia.ozone.api.client.impl

import com.fatboyindustrial.gsonjavatime.Converters
import com.google.common.collect.HashMultimap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.annotation.OzoneType
import com.gardevia.ozone.api.client.AuthenticationClient
import com.gardevia.ozone.api.client.BlobClient
import com.gardevia.ozone.api.client.ExportClient
import com.gardevia.ozone.api.client.FileTypeClient
import com.gardevia.ozone.api.client.ImportClient
import com.gardevia.ozone.api.client.InstanceClient
import com.gardevia.ozone.api.client.ItemClient
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.RoleClient
import com.gardevia.ozone.api.client.TaskClient
import com.gardevia.ozone.api.client.TenantClient
import com.gardevia.ozone.api.client.TypeClient
import com.gardevia.ozone.api.client.UserClient
import com.gardevia.ozone.api.client.cache.TypeCache
import com.gardevia.ozone.api.model.GenericItem
import com.gardevia.ozone.api.model.IItem
import com.gardevia.ozone.api.model.Item
import com.gardevia.ozone.api.model.ItemTreeNode
import com.gardevia.ozone.api.model.Persistence
import com.gardevia.ozone.api.model.State
import java.io.File
import java.io.InputStream
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.reflections.Reflections
import org.slf4j.LoggerFactory
import org.gardevia.defiris.json.AnnotatedTypeAdapterFactory
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3TenantNode
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3FileType
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Filter
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Instance
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Permission
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Aggregation
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3AggregationResult
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ImportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3Constraint
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/**
 * Owns the one OkHttp client and the Gson instances that every inner sub-client uses. The
 * sub-clients are inner classes, so they call the private helpers and read ozoneProperties
 * directly.
 */
class OzoneClientImpl(val ozoneProperties: OzoneProperties) : OzoneClient {
    private val log = LoggerFactory.getLogger(OzoneClientImpl::class.java)
    /**
     * The interceptors read the session maps only when a request runs, so building the client
     * before those maps are initialised does not touch them.
     */
    private val okHttpClient = buildOkHttpClient()
    private val defaultGson: Gson = buildDefaultGson()
    private val nonNullGson: Gson = buildNonNullGson()

    /**
     * The sub-clients hold no state of their own except the lazy type cache in typeClient.
     */
    private val itemClient = ItemClientImpl()
    private val exportClient = ExportClientImpl()
    private val importClient = ImportClientImpl()
    private val taskClient = TaskClientImpl()
    private val authenticationClient = AuthenticationClientImpl()
    internal val typeClient = TypeClientImpl()
    private val roleClient = RoleClientImpl()
    private val userClient = UserClientImpl()
    private val tenantClient = TenantClientImpl()
    private val fileTypeClient = FileTypeClientImpl()
    private val blobClient = BlobClientImpl()
    private val instanceClient = InstanceClientImpl()
    /**
     * Builds the type cache of a type client from all the types it finds.
     */
    private val typeCacheFactory: (TypeClient) -> TypeCache = { TypeCache(it.findAll()) }
    /**
     * The keys include the instance and the password, so the same username on another instance, or
     * with another password, gets its own session.
     */
    private val usersSessions = ConcurrentHashMap<UserCredentials, Ozone.RefreshableIdSession>()
    private val itemsSessions = ConcurrentHashMap<ItemCredentials, Ozone.RefreshableIdSession>()

    /**
     * username takes precedence over itemId, and both paths use ozoneProperties.password. If both
     * are null, every request that needs the admin session fails here.
     */
    private fun getAdminRefreshableIdSession() =
            if (ozoneProperties.username != null) {
                getUserRefreshableIdSession(ozoneProperties.username!!, ozoneProperties.password)
            } else if (ozoneProperties.itemId != null) {
                getItemRefreshableIdSession(ozoneProperties.itemId!!, ozoneProperties.password)
            } else {
                throw IllegalStateException("Impossible to login as admin : both 'ozone.username' and 'ozone.itemId' are null")
            }

    private fun getUserRefreshableIdSession(username: String, password: String): Ozone.RefreshableIdSession {
        val credentials = UserCredentials(Ozone.instance(), username, password)
        // The login runs inside computeIfAbsent, so concurrent callers with equal credentials wait
        // for a single login. The login is made under AuthenticationSession, so the interceptor
        // does not look into usersSessions again while the compute is running.
        return usersSessions.computeIfAbsent(credentials) {
            Ozone.RefreshableIdSession(getUserSessionId(username, password), refreshCallback(credentials))
        }
    }

    private fun getItemRefreshableIdSession(itemId: UUID, secret: String?): Ozone.RefreshableIdSession {
        val credentials = ItemCredentials(Ozone.instance(), itemId, secret)
        // Not computeIfAbsent: an item without secret logs in through the admin session, which may
        // be an item session of this same map. The lock still gives one login per credentials.
        return itemsSessions[credentials] ?: synchronized(itemsSessions) {
            itemsSessions.getOrPut(credentials) {
                Ozone.RefreshableIdSession(getItemSessionId(itemId, secret), refreshCallback(credentials))
            }
        }
    }

    /**
     * Goes through loginAsUser, which runs under AuthenticationSession, so the login request
     * itself carries no cookie and does not trigger another login.
     */
    private fun getUserSessionId(username: String, password: String): String {
        log.info("Logging in as $username on ${ozoneProperties.host} for instance '${Ozone.instance()}'")
        val sessionId = authenticationClient.loginAsUser(Rv3LoginAsUserCredentials(username, password)).sessionId
        log.info("Logged as $username")
        return sessionId
    }

    private fun getItemSessionId(itemId: UUID, secret: String?): String {
        log.info("Logging in as item $itemId on ${ozoneProperties.host} for instance '${Ozone.instance()}'")
        // With a secret, the item logs in directly. Without one, an item token is fetched inside
        // Ozone.asAdmin and then exchanged for a session through the token login.
        val sessionId: String = if (secret != null) {
            authenticationClient.loginAsItem(Rv3LoginAsItemCredentials(itemId, secret)).sessionId
        } else {
            val token = Ozone.asAdmin {
                authenticationClient.getTokenForItem(itemId)
            }
            log.info("Fetched token for item $itemId using admin account")
            authenticationClient.loginWithToken(Rv3LoginWithTokenCredentials(token)).sessionId
        }
        log.info("Logged as item $itemId")
        return sessionId
    }

    /**
     * Logs in again and replaces the map entry with a fresh RefreshableIdSession, so later
     * requests reuse the new id. It returns that id to the interceptor for its retry. The nested
     * refreshCallback call only builds a lambda, so nothing recurses until the next refresh.
     */
    private fun refreshCallback(credentials: UserCredentials): () -> String = {
        getUserSessionId(credentials.username, credentials.password).also { newSessionId ->
            usersSessions[credentials] = Ozone.RefreshableIdSession(newSessionId, refreshCallback(credentials))
        }
    }

    /**
     * Same as the user variant, for item sessions. Without a secret, the new login again goes
     * through the admin token path.
     */
    private fun refreshCallback(credentials: ItemCredentials): () -> String = {
        getItemSessionId(credentials.itemId, credentials.secret).also { newSessionId ->
            itemsSessions[credentials] = Ozone.RefreshableIdSession(newSessionId, refreshCallback(credentials))
        }
    }

    /**
     * The three interceptors run in the order they are added: session cookie, Host, then
     * User-Agent. Because the first one calls chain.proceed, its retry also passes through the
     * other two. Reads time out after two minutes.
     */
    private fun buildOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .apply {
                    // Maps the caller's session to a session id. An IdSession is used as it is and
                    // cannot be refreshed. User and item sessions map to cached refreshable
                    // sessions. An AuthenticationSession gets no cookie. An AdminSession always
                    // gets the admin session, and no session gets it only when alwaysLogin is set.
                    addInterceptor(Interceptor { chain ->
                        val idSession = when (val session = Ozone.session()) {
                            is Ozone.IdSession -> session
                            is Ozone.UserSession ->
                                getUserRefreshableIdSession(session.username, session.password)
                            is Ozone.ItemSession ->
                                getItemRefreshableIdSession(session.itemId, session.password)
                            is AuthenticationSession ->
                                null
                            is Ozone.AdminSession, null ->
                                if (session != null || ozoneProperties.alwaysLogin) {
                                    // Reached for an AdminSession, or for no session at all when
                                    // alwaysLogin is true.
                                    getAdminRefreshableIdSession()
                                } else {
                                    // No session and alwaysLogin off: the request goes out without
                                    // a cookie.
                                    null
                                }
                            else ->
                                if (ozoneProperties.alwaysLogin) {
                                    getAdminRefreshableIdSession()
                                } else {
                                    // Any other Session implementation is rejected unless
                                    // alwaysLogin is set, in which case it is treated as admin.
                                    throw IllegalArgumentException("Unknown session type $session")
                                }
                        }

                        // addHeader appends, so a Cookie header already present on the request
                        // stays and a second one is added.
                        val authenticatedRequest = idSession?.let {
                            chain.request().newBuilder()
                                    .addHeader("Cookie", "DSID=${it.sessionId}")
                                    .build()
                        }

                        if (authenticatedRequest != null) {
                            val response = chain.proceed(authenticatedRequest)
                            // Only a 403 triggers the refresh. Other error codes pass through to
                            // execute, which raises HttpCallException.
                            if (response.code() == 403) {
                                if (idSession is Ozone.RefreshableIdSession) {
                                    // The first response is closed before proceeding again, so its
                                    // body and connection are released before the retry.
                                    response.close()
                                    log.warn("Session failed, creating new one")
                                    // Logs in again and sends the request once more, rebuilt from
                                    // the original request so that only the new DSID cookie is
                                    // added. A second 403 is returned as it is, with no further
                                    // retry.
                                    val newSessionId = idSession.refreshCallback()
                                    chain.proceed(chain.request().newBuilder()
                                            .addHeader("Cookie", "DSID=$newSessionId")
                                            .build())
                                } else {
                                    // A plain IdSession has no way to refresh, so the 403 goes
                                    // back to the caller.
                                    log.warn("Session failed")
                                    response
                                }
                            } else {
                                response
                            }
                        } else {
                            // No session applies, so the request is sent unchanged and
                            // unauthenticated.
                            chain.proceed(chain.request())
                        }

                    })
                    // A per-call host from Ozone.host() overrides the configured hostHeader.
                    // header() replaces any existing Host. When both are null, OkHttp derives Host
                    // from the URL.
                    addInterceptor(Interceptor { chain ->
                        val hostHeader = Ozone.host() ?: ozoneProperties.hostHeader
                        if (hostHeader != null) {
                            val hostRequest = chain.request().newBuilder()
                                    .header("Host", hostHeader)
                                    .build()
                            chain.proceed(hostRequest)
                        } else {
                            chain.proceed(chain.request())
                        }
                    })
                    // Always replaces any User-Agent already on the request with the configured
                    // one.
                    addInterceptor(Interceptor { chain ->
                        val userAgentRequest = chain.request().newBuilder()
                                .header("User-Agent", ozoneProperties.userAgent)
                                .build()
                        chain.proceed(userAgentRequest)
                    })
                }
                .build()
    }

    /**
     * Writes null properties explicitly. It is used for full saves and for decoding every response
     * in execute.
     */
    private fun buildDefaultGson(): Gson {
        return gsonBuilder()
                .serializeNulls()
                .create()

    }

    /**
     * Omits null properties, so a patch sends only the fields that are set.
     */
    private fun buildNonNullGson(): Gson {
        return gsonBuilder()
                .create()
    }

    /**
     * Each call creates a new ItemTypeAdapterFactory, so the Reflections scan of Item's package
     * runs once per Gson built, including on every newGsonBuilder call. The five
     * AnnotatedTypeAdapterFactory entries each pair a base DTO class with the package names to
     * search. Converters.registerAll adds the java.time adapters.
     */
    private fun gsonBuilder() =
            GsonBuilder()
                    .registerTypeAdapterFactory(ItemTypeAdapterFactory())
                    .registerTypeAdapterFactory(
                            AnnotatedTypeAdapterFactory(
                                    Rv3Constraint::class.java,
                                    setOf("org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints")))
                    .registerTypeAdapterFactory(
                            AnnotatedTypeAdapterFactory(
                                    Rv3Filter::class.java,
                                    setOf("org.gardevia.defiris.services.external.rest.v3.dto")))
                    .registerTypeAdapterFactory(
                            AnnotatedTypeAdapterFactory(
                                    Rv3Permission::class.java,
                                    setOf("org.gardevia.defiris.services.external.rest.v3.dto.entities")))
                    .registerTypeAdapterFactory(
                            AnnotatedTypeAdapterFactory(
                                    Rv3Aggregation::class.java,
                                    setOf("org.gardevia.defiris.services.external.rest.v3.dto.search")))
                    .registerTypeAdapterFactory(
                            AnnotatedTypeAdapterFactory(
                                    Rv3AggregationResult::class.java,
                                    setOf("org.gardevia.defiris.services.external.rest.v3.dto.search")))
                    .apply { Converters.registerAll(this) }

    /**
     * Resolves IItem JSON to a concrete Item subclass by its "type" value under dynamic items; only
     * non-abstract subclasses annotated with OzoneType in Item's package can be chosen.
     */
    internal inner class ItemTypeAdapterFactory : TypeAdapterFactory {
        /**
         * Built once per factory. Classes without OzoneType are dropped. If two classes carry the
         * same typeIdentifier, toMap keeps the one that comes later in the scan's iteration order.
         */
        internal val discriminatorToType: Map<String, Class<out Item>> =
                Reflections(Item::class.java.`package`.name).getSubTypesOf(Item::class.java)
                        .filter { !Modifier.isAbstract(it.modifiers) }
                        .mapNotNull {
                            val identifier = it.getAnnotation(OzoneType::class.java)?.typeIdentifier
                            if (identifier != null) Pair(identifier, it) else null
                        }.toMap()
        /**
         * Filled from inside read(), so concurrent reads for a type not yet cached share it safely.
         */
        internal val typeToAdapter = ConcurrentHashMap<Class<*>, TypeAdapter<*>>()
        /**
         * Returning null hands any non-IItem type to the next factory. GenericItem gets its own
         * adapter. Every other IItem type is wrapped in the pruning and discriminating adapters.
         */
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            // Is the class an IItem ?
            if (!IItem::class.java.isAssignableFrom(type.rawType)) {
                // Nope, skip to next adapter factory
                return null
            } else if (type.rawType == GenericItem::class.java) {
                // These casts hold because this branch runs only when the raw type is GenericItem.
                // nullSafe reads a JSON null as null and writes a null value as null.
                @Suppress("UNCHECKED_CAST")
                return object : TypeAdapter<T>() {
                    /**
                     * Reads and writes the fields through the type cache.
                     */
                    val delegate = GenericItemTypeAdapter(this@OzoneClientImpl, gson).nullSafe()
                    override fun write(out: JsonWriter, value: T) {
                        delegate.write(out, value as GenericItem?)
                    }

                    override fun read(jsonReader: JsonReader): T {
                        return delegate.read(jsonReader) as T
                    }
                }
            }
            // The IItem interface itself is swapped for Item, since an interface has no fields to
            // bind. For example, asking for IItem yields Item's adapter, while asking for a
            // subclass keeps that subclass.
            val delegate = type.let {
                // If we're at the top of the class hierarchy, fall back to Item
                @Suppress("UNCHECKED_CAST")
                if (it == TypeToken.get(IItem::class.java)) TypeToken.get(Item::class.java) as TypeToken<T> else it
            }.let {
                // getDelegateAdapter skips this factory, so the returned adapter is the next one
                // Gson finds. Calling gson.getAdapter here would land back in create.
                gson.getDelegateAdapter(this, it)
            }
            // Writes through the pruning adapter and reads through the discriminated one, which picks
            // the class named by the "type" discriminator under Ozone.withDynamicItem(true)
            @Suppress("UNCHECKED_CAST")
            return FieldPruningTypeAdapter(this@OzoneClientImpl, delegate as TypeAdapter<Any?>, type,
                    DiscriminatedItemAdapter(this, delegate, gson, true)).nullSafe() as TypeAdapter<T>
        }
    }

    /**
     * Adds one class/field pair. HashMultimap keeps each pair only once, so registering the same
     * field twice has no further effect.
     */
    override fun <T : Item> ignoreNullField(clazz: Class<T>, field: String) {
        fieldsToRemoveIfNulls.put(clazz, field)
    }

    /**
     * Maps a class to the field names listed for it. It is seeded in the init block below and
     * extended through ignoreNullField.
     */
    internal val fieldsToRemoveIfNulls: HashMultimap<Class<*>, String>

    init {
        // Seeds Item with ten field names before any caller can add its own.
        fieldsToRemoveIfNulls = HashMultimap.create<Class<*>, String>().apply {
            this.putAll(
                    Item::class.java,
                    listOf(
                            "id",
                            "version",
                            "type",
                            "_meta",
                            "traits",
                            "deleted",
                            "tenant",
                            "creationUser",
                            "modificationUser",
                            "principalName"
                    )
            )
        }
    }

    /**
     * Returns the raw Response without checking its status. The caller owns it and must close it.
     */
    private fun get(url: String): Response {
        val request = Request.Builder().url(url).get().build()
        return okHttpClient.newCall(request).execute()
    }

    /**
     * Throws NullPointerException when the body is empty or the JSON null, since Gson then decodes
     * to null.
     */
    internal fun <T> get(url: String, type: Type): T = getNullable<T>(url, type)!!

    /**
     * Returns null only for an empty or JSON-null body. A 404 still throws from execute, which is
     * why lookups wrap this call in nullOn404.
     */
    private fun <T> getNullable(url: String, type: Type): T? {
        val request = Request.Builder().url(url).get().build()
        return execute(request, type)
    }

    /**
     * serializeNulls chooses the Gson used for the request body only. The response is always
     * decoded with defaultGson in execute. toJson uses the body's runtime class to pick an
     * adapter.
     */
    internal fun <T> post(url: String, body: Any, type: Type, serializeNulls: Boolean = true): T {
        val gson = if (serializeNulls) {
            defaultGson
        } else {
            nonNullGson
        }
        val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body)))
                .build()
        return execute(request, type)!!
    }

    private fun <T> post(url: String, file: File, type: Type): T {
        // The body is read from the file each time it is written, so the interceptor's 403 retry
        // can send the archive again.
        val fileBody = RequestBody.create(MediaType.parse("application/zip"), file)
        val request = Request.Builder()
                .url(url)
                .post(fileBody)
                .build()
        return execute(request, type)!!
    }

    /**
     * Sends the stream's bytes as they are; they are read in full first, so a 403 retry can send
     * them again.
     */
    private fun <T> post(url: String, inputStream: InputStream, type: Type): T {
        val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), inputStream.readBytes()))
                .build()
        return execute(request, type)!!
    }

    /**
     * Same as post, but a null result is allowed. It is used where the server may answer with no
     * body, as for an item tree.
     */
    private fun <T> postNullable(url: String, body: Any, type: Type, serializeNulls: Boolean = true): T? {
        val gson = if (serializeNulls) {
            defaultGson
        } else {
            nonNullGson
        }
        val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body)))
                .build()
        return execute(request, type)
    }

    private fun <T> delete(url: String, type: Type): T = deleteNullable<T>(url, type)!!

    /**
     * Goes through execute, so a non-2xx status throws and the response body is decoded as the
     * given type.
     */
    private fun <T> deleteNullable(url: String, type: Type): T? {
        val request = Request.Builder().url(url).delete().build()
        return execute(request, type)
    }

    /**
     * Ignores the response body and only checks the status. use closes the response on both paths.
     */
    private fun delete(url: String) {
        okHttpClient.newCall(Request.Builder().url(url).delete().build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw OzoneClient.HttpCallException(response)
            }
        }
    }

    /**
     * The single path through which the helpers send a request and decode its reply.
     * HttpCallException is built while the response is still open, and use closes the response
     * even when decoding or the status check throws. charStream decodes the body using the charset
     * in its content type.
     */
    private fun <T> execute(request: Request, type: Type): T? {
        return okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw OzoneClient.HttpCallException(response)
            }
            defaultGson.fromJson<T>(response.body()!!.charStream(), type)
        }
    }

    /**
     * Only a 404 becomes null. Other HTTP errors are rethrown, and exceptions of other kinds are
     * not caught.
     */
    private fun <T> nullOn404(block: () -> T?): T? {
        return try {
            block()
        } catch (e: OzoneClient.HttpCallException) {
            if (e.code != 404) {
                throw e
            } else {
                null
            }
        }
    }

    internal fun v3Url(endpoint: String): String {
        return "${ozoneProperties.host}/rest/v3$endpoint"
    }

    override fun okHttpClient(): OkHttpClient {
        return okHttpClient
    }

    override fun gson(): Gson {
        return defaultGson
    }

    /**
     * Returns a fresh builder with the same factories but without serializeNulls. Changes made to
     * it do not affect the client's own Gson instances.
     */
    override fun newGsonBuilder(): GsonBuilder {
        return gsonBuilder()
    }

    override fun authenticationClient(): AuthenticationClient {
        return authenticationClient
    }

    override fun itemClient(): ItemClient {
        return itemClient
    }

    override fun exportClient(): ExportClient {
        return exportClient
    }

    override fun importClient(): ImportClient {
        return importClient
    }

    override fun taskClient(): TaskClient {
        return taskClient
    }

    override fun typeClient(): TypeClient {
        return typeClient
    }

    override fun roleClient(): RoleClient {
        return roleClient
    }

    override fun userClient(): UserClient {
        return userClient
    }

    override fun tenantClient(): TenantClient {
        return tenantClient
    }

    override fun fileTypeClient(): FileTypeClient {
        return fileTypeClient
    }

    override fun instanceClient(): InstanceClient {
        return instanceClient
    }

    override fun blobClient(): BlobClient {
        return blobClient
    }

    /**
     * Login, logout and current-session calls run under AuthenticationSession, so the interceptor
     * neither attaches a cookie nor starts a login while one is being made. Principal and token
     * calls use the caller's session.
     */
    internal inner class AuthenticationClientImpl : AuthenticationClient {
        override fun getCurrentSession(): Rv3AuthenticationResponse {
            return Ozone.withSession(AuthenticationSession) {
                get<Rv3AuthenticationResponse>(v3Url("/authentication/current"), Rv3AuthenticationResponse::class.java)
            }
        }

        /**
         * Decodes the principal into whatever class the caller asks for. An empty body gives null.
         */
        override fun <T> getCurrentPrincipal(clazz: Class<T>): T? {
            return getNullable(v3Url("/authentication/current/principal"), clazz)
        }

        override fun loginAsUser(loginAsUserCredentials: Rv3LoginAsUserCredentials): Rv3AuthenticationResponse {
            return Ozone.withSession(AuthenticationSession) {
                post<Rv3AuthenticationResponse>(v3Url("/authentication/login/user"), loginAsUserCredentials, Rv3AuthenticationResponse::class.java)
            }
        }

        override fun loginAsItem(loginAsItemCredentials: Rv3LoginAsItemCredentials): Rv3AuthenticationResponse {
            return Ozone.withSession(AuthenticationSession) {
                post<Rv3AuthenticationResponse>(v3Url("/authentication/login/item"), loginAsItemCredentials, Rv3AuthenticationResponse::class.java)
            }
        }

        override fun loginAsItemBySearch(typeIdentifier: String, loginAsItemBySearchCredentials: Rv3LoginAsItemBySearchCredentials): Rv3AuthenticationResponse {
            return Ozone.withSession(AuthenticationSession) {
                post<Rv3AuthenticationResponse>(v3Url("/authentication/login/item/by_search/$typeIdentifier"), loginAsItemBySearchCredentials, Rv3AuthenticationResponse::class.java)
            }
        }

        override fun loginWithToken(loginWithTokenCredentials: Rv3LoginWithTokenCredentials): Rv3AuthenticationResponse {
            return Ozone.withSession(AuthenticationSession) {
                post<Rv3AuthenticationResponse>(v3Url("/authentication/login/token"), loginWithTokenCredentials, Rv3AuthenticationResponse::class.java)
            }
        }

        override fun logout(): Rv3AuthenticationResponse {
            return Ozone.withSession(AuthenticationSession) {
                get<Rv3AuthenticationResponse>(v3Url("/authentication/logout"), Rv3AuthenticationResponse::class.java)
            }
        }

        /**
         * Uses the caller's session. getItemSessionId calls the item variant under Ozone.asAdmin.
         */
        override fun getTokenForUser(userId: UUID): String {
            return get<String>(v3Url("/authentication/token/user/$userId"), String::class.java)
        }

        override fun getTokenForItem(itemId: UUID): String {
            return get<String>(v3Url("/authentication/token/item/$itemId"), String::class.java)
        }

    }

    internal inner class ItemClientImpl : ItemClient {

        /**
         * Turns a 400 whose body decodes as clazz into a ValidationException carrying that item.
         * If the body is not valid JSON for it, the original HttpCallException is rethrown.
         */
        private fun <T : IItem> handleBadRequest(clazz: Class<T>, block: () -> T): T =
                try {
                    block()
                } catch (e: OzoneClient.HttpCallException) {
                    if (e.code != 400) {
                        throw e
                    } else {
                        try {
                            val item = defaultGson.fromJson(e.body, clazz)
                            throw ItemClient.ValidationException(listOf(item))
                        } catch (jsonEx: JsonSyntaxException) {
                            throw e
                        }
                    }
                }

        /**
         * Same mapping as handleBadRequest, but for a 403 and PermissionException. A 403 gets here
         * only after the interceptor's retry failed or when the session could not be refreshed.
         */
        fun <T : IItem> handleForbidden(clazz: Class<T>, block: () -> T): T =
                try {
                    block()
                } catch (e: OzoneClient.HttpCallException) {
                    if (e.code != 403) {
                        throw e
                    } else {
                        try {
                            val item = defaultGson.fromJson(e.body, clazz)
                            throw ItemClient.PermissionException(listOf(item))
                        } catch (jsonEx: JsonSyntaxException) {
                            throw e
                        }
                    }
                }

        /**
         * A full save that writes nulls, so null properties are sent explicitly rather than left
         * out.
         */
        override fun <T : IItem> save(typeIdentifier: String, entity: T, clazz: Class<T>, raw: Boolean): T =
                doSave(typeIdentifier, entity, clazz, raw, serializeNulls = true)

        /**
         * The save itself is ItemSaveAction, run as the block of handleBadRequest. After a
         * successful reply, an item whose meta persistence is SAVE_ERROR still raises
         * PersistenceException. A null meta passes.
         */
        private fun <T : IItem> doSave(typeIdentifier: String, body: Any, clazz: Class<T>, raw: Boolean, serializeNulls: Boolean): T {
            return handleBadRequest(clazz, ItemSaveAction(this, this@OzoneClientImpl, clazz, "/items/$typeIdentifier?raw=$raw", body, serializeNulls)).apply {
                if (meta?.persistence == Persistence.SAVE_ERROR) {
                    throw ItemClient.PersistenceException(listOf(this))
                }
            }
        }

        override fun <T : IItem> saveAll(typeIdentifier: String, entities: Iterable<T>, clazz: Class<T>, raw: Boolean): List<T> =
                doSaveAll(typeIdentifier, entities, clazz, raw, serializeNulls = true)

        /**
         * Every returned item whose meta state is not OK, including items with no meta, is
         * collected. For example, if three items are sent and one comes back with an error state,
         * SaveException carries that one item and the other two results are not returned.
         */
        private fun <T : IItem> doSaveAll(typeIdentifier: String, body: Iterable<*>, clazz: Class<T>, raw: Boolean, serializeNulls: Boolean): List<T> {
            return post<List<T>>(v3Url("/items/$typeIdentifier/bulkSave?raw=$raw"), body, ListParameterizedType(clazz), serializeNulls).also { items ->
                val itemsWithErrors = items.filter { it.meta?.state != State.OK }
                if (itemsWithErrors.isNotEmpty()) {
                    throw ItemClient.SaveException(itemsWithErrors)
                }
            }
        }

        /**
         * The raw flag picks the /raw/ path. A 404 throws HttpCallException, since nullOn404 is
         * not applied here, and null comes back only for an empty body.
         */
        override fun <T : IItem> findOne(typeIdentifier: String, id: UUID, clazz: Class<T>, raw: Boolean): T? {
            return getNullable(v3Url(if (raw) "/items/$typeIdentifier/raw/$id" else "/items/$typeIdentifier/$id"), clazz)
        }

        /**
         * Fetches everything in a single search of size 1,000,000, so at most that many items are
         * returned.
         */
        override fun <T : IItem> findAll(typeIdentifier: String, clazz: Class<T>, raw: Boolean): List<T> {
            return search(typeIdentifier, Rv3SearchRequest().apply {
                size = 1000000
            }, clazz, raw).results
        }

        override fun <T : IItem> findAll(typeIdentifier: String, ids: Iterable<UUID>, clazz: Class<T>, raw: Boolean): List<T> =
                post(v3Url(if (raw) "/items/$typeIdentifier/raw/bulkGet" else "/items/$typeIdentifier/bulkGet"), ids, ListParameterizedType(clazz))

        override fun <T : IItem> search(typeIdentifier: String, searchRequest: Rv3SearchRequest, clazz: Class<T>, raw: Boolean): Rv3SearchResult<T> =
                post(v3Url(if (raw) "/items/$typeIdentifier/raw/search" else "/items/$typeIdentifier/search"), searchRequest, SearchResultParameterizedType(clazz))

        /**
         * Uses the save endpoint with nonNullGson, so only the non-null fields of the patch are
         * sent.
         */
        override fun <T : IItem> patch(typeIdentifier: String, patch: Any, clazz: Class<T>, raw: Boolean) =
                doSave(typeIdentifier, patch, clazz, raw, serializeNulls = false)

        override fun <T : IItem> patchAll(typeIdentifier: String, patch: Iterable<Any>, clazz: Class<T>, raw: Boolean): List<T> =
                doSaveAll(typeIdentifier, patch, clazz, raw, serializeNulls = false)

        /**
         * Sends the query and the patch together in a QueryUpdate. Unlike doSaveAll, the returned
         * items are not checked for error states.
         */
        override fun <T : IItem> patchAll(typeIdentifier: String, query: Rv3Query, patch: Any, clazz: Class<T>): List<T> {
            return post(v3Url("/items/$typeIdentifier/bulkQueryUpdate"), QueryUpdate(query, patch), ListParameterizedType(clazz), serializeNulls = false)
        }

        /**
         * The body is the list of relation names to follow from the root.
         */
        override fun <T : IItem> tree(rootId: UUID, relations: Collection<String>, clazz: Class<T>): ItemTreeNode<T>? {
            return postNullable(v3Url("/items/tree/$rootId"), relations, ItemTreeNodeParameterizedType(clazz))
        }

        /**
         * Returns the id the server sends back, or null for an empty body. A 404 throws.
         */
        override fun delete(typeIdentifier: String, id: UUID, permanent: Boolean): UUID? {
            return deleteNullable(v3Url("/items/$typeIdentifier/$id?permanent=$permanent"), UUID::class.java)
        }

        override fun delete(typeIdentifier: String, ids: Iterable<UUID>, permanent: Boolean): List<UUID> {
            return post(v3Url("/items/$typeIdentifier/bulkDelete?permanent=$permanent"), ids, ListParameterizedType(UUID::class.java))
        }

        override fun delete(typeIdentifier: String, query: Rv3Query, permanent: Boolean): List<UUID> {
            return post(v3Url("/items/$typeIdentifier/queryDelete?permanent=$permanent"), query, ListParameterizedType(UUID::class.java))
        }

        /**
         * A size of 0 asks for no results, only the total, decoded as plain non-raw Items. A null
         * query is sent as a JSON null.
         */
        override fun count(typeIdentifier: String, query: Rv3Query?): Long {
            return search(typeIdentifier, Rv3SearchRequest().apply {
                size = 0
                this.query = query
            }, Item::class.java, false).total.toLong()
        }

    }

    private inner class TaskClientImpl : TaskClient {
        override fun getTaskExecutionInformation(taskId: UUID): Rv3TaskExecution {
            return get(v3Url("/task/status/task/$taskId"), Rv3TaskExecution::class.java)
        }

        /**
         * The timeout is passed to the server as a query parameter. The client's two-minute read
         * timeout still applies to this call.
         */
        override fun waitForTaskCompletion(taskId: UUID, timeout: Long): Rv3GroupExecution {
            return get(v3Url("/task/status/group/wait/$taskId?timeout=$timeout"), Rv3GroupExecution::class.java)
        }

        /**
         * Sends the four values as a flat JSON object. Null values are not possible, since all
         * parameters are non-null.
         */
        override fun importBlobAsMedia(inputChannel: String, blobId: String, uti: String, fileName: String): Rv3TaskExecution {
            val body = mapOf("inputChannel" to inputChannel, "blobId" to blobId, "uti" to uti, "fileName" to fileName)
            return post(v3Url("/task/import/media"), body, Rv3TaskExecution::class.java)
        }
    }

    private inner class ExportClientImpl : ExportClient {
        /**
         * Returns the reply decoded as a JSON string.
         */
        override fun export(exportSpec: Rv3ExportSpec): String {
            return post(v3Url("/export/create"), exportSpec, String::class.java)
        }

        /**
         * Returns the open Response without checking its status. The caller must close it after
         * reading the archive.
         */
        override fun downloadExportZipArchive(blobId: String): Response {
            return get(v3Url("/export/download/$blobId"))
        }
    }

    private inner class ImportClientImpl : ImportClient {
        override fun importZipArchive(file: File, importSpec: Rv3ImportSpec): String {
            // Values are inserted into the query with string templates, so a null importPrefix or
            // rootTenantIdentifier would appear as the text null.
            var url = v3Url("/import/upload?" +
                    "importPrefix=${importSpec.importPrefix}&" +
                    "priorityOnImportItems=${importSpec.isPriorityOnImportItems}&" +
                    "rootTenantIdentifier=${importSpec.rootTenantIdentifier}")
            // storageUnitId is added only when it is set.
            if (importSpec.storageUnitId != null) {
                url += "&storageUnitId=${importSpec.storageUnitId}"
            }

            return post(url, file, String::class.java)
        }
    }

    internal inner class TypeClientImpl : TypeClient {

        override fun save(type: Rv3TypeDescriptor): Rv3TypeDescriptor =
                post(v3Url("/type"), type, Rv3TypeDescriptor::class.java)

        /**
         * A 404 becomes null, while other errors throw.
         */
        override fun findByIdentifier(identifier: String): Rv3TypeDescriptor? =
                nullOn404 { get<Rv3TypeDescriptor>(v3Url("/type/$identifier"), Rv3TypeDescriptor::class.java) }

        override fun delete(identifier: String) =
                this@OzoneClientImpl.delete(v3Url("/type/$identifier"))

        /**
         * Also used by typeCacheFactory to fill the type cache.
         */
        override fun findAll(): List<Rv3TypeDescriptor> =
                get(v3Url("/type"), ListParameterizedType(Rv3TypeDescriptor::class.java))

        /**
         * Built on first access from a single findAll and never refreshed here. Kotlin's default
         * lazy is synchronized, so concurrent first accesses fetch the types once.
         */
        override val typeCache: TypeCache by lazy { typeCacheFactory(this) }
    }

    internal inner class RoleClientImpl : RoleClient {

        override fun save(role: Rv3Role): Rv3Role =
                post(v3Url("/role"), role, Rv3Role::class.java)

        /**
         * A 404 becomes null, while other errors throw.
         */
        override fun findByName(name: String): Rv3Role? =
                nullOn404 { get<Rv3Role>(v3Url("/role/$name"), Rv3Role::class.java) }

        override fun findAll(): List<Rv3Role> =
                get(v3Url("/role"), ListParameterizedType(Rv3Role::class.java))
    }

    internal inner class UserClientImpl : UserClient {

        override fun save(user: Rv3User): Rv3User =
                post(v3Url("/user"), user, Rv3User::class.java)

        override fun findOne(id: UUID): Rv3User? =
                nullOn404 { get<Rv3User>(v3Url("/user/$id"), Rv3User::class.java) }

        override fun findAll(): List<Rv3User> =
                get(v3Url("/user"), ListParameterizedType(Rv3User::class.java))

        /**
         * Throws HttpCallException on any non-2xx status and ignores the body.
         */
        override fun delete(id: UUID) =
                this@OzoneClientImpl.delete(v3Url("/user/$id"))

    }

    internal inner class TenantClientImpl : TenantClient {

        override fun save(tenant: Rv3Tenant): Rv3Tenant =
                post(v3Url("/tenant"), tenant, Rv3Tenant::class.java)

        /**
         * A 404 becomes null, while other errors throw.
         */
        override fun findOne(id: UUID): Rv3Tenant? =
                nullOn404 { get<Rv3Tenant>(v3Url("/tenant/$id"), Rv3Tenant::class.java) }

        override fun findByIdentifier(identifier: String): Rv3Tenant? =
                nullOn404 { get<Rv3Tenant>(v3Url("/tenant/by_identifier/$identifier"), Rv3Tenant::class.java) }

        override fun findAll(): List<Rv3Tenant> =
                get(v3Url("/tenant"), ListParameterizedType(Rv3Tenant::class.java))

        override fun findAll(ids: Iterable<UUID>): List<Rv3Tenant> =
                post(v3Url("/tenant/bulkGet"), ids, ListParameterizedType(Rv3Tenant::class.java))

        /**
         * A 404 becomes null, while other errors throw.
         */
        override fun hierarchy(rootId: UUID): Rv3TenantNode? =
                nullOn404 { get<Rv3TenantNode>(v3Url("/tenant/hierarchy/$rootId"), Rv3TenantNode::class.java) }

        override fun ancestors(id: UUID, upTo: UUID?): List<UUID> {
            // upTo adds an optional last path segment. For example, id A and upTo B give
            // "/tenant/ancestors/A/B", and a null upTo gives "/tenant/ancestors/A".
            val url = "/tenant/ancestors/$id${if (upTo != null) "/$upTo" else ""}"
            return get(v3Url(url), ListParameterizedType(UUID::class.java))
        }

        /**
         * Throws HttpCallException on any non-2xx status and ignores the body.
         */
        override fun delete(id: UUID) =
                this@OzoneClientImpl.delete(v3Url("/tenant/$id"))
    }

    internal inner class FileTypeClientImpl : FileTypeClient {

        override fun save(fileType: Rv3FileType): Rv3FileType =
                post(v3Url("/filetype"), fileType, Rv3FileType::class.java)

        /**
         * A 404 becomes null, while other errors throw.
         */
        override fun findByIdentifier(identifier: String): Rv3FileType? =
                nullOn404 { get<Rv3FileType>(v3Url("/filetype/$identifier"), Rv3FileType::class.java) }
    }

    private inner class BlobClientImpl : BlobClient {
        /**
         * storageUnitId goes in the query string. The other overload omits it.
         */
        override fun createBlob(inputStream: InputStream, storageUnitId: UUID): Rv3Blob =
                post(v3Url("/blob?storageUnitId=$storageUnitId"), inputStream, Rv3Blob::class.java)

        override fun createBlob(inputStream: InputStream): Rv3Blob =
                post(v3Url("/blob"), inputStream, Rv3Blob::class.java)
    }

    private inner class InstanceClientImpl : InstanceClient {
        /**
         * Fails with NullPointerException if the reply body is empty.
         */
        override fun currentInstance(): Rv3Instance = get(v3Url("/instance/current"), Rv3Instance::class.java)
    }

    /**
     * Key of usersSessions. Data-class equality over all three values decides whether an existing
     * session is reused.
     */
    private data class UserCredentials(val instance: String, val username: String, val password: String)
    /**
     * Key of itemsSessions. A null secret is allowed and selects the admin token login path.
     */
    private data class ItemCredentials(val instance: String, val itemId: UUID, val secret: String?)

    /**
     * Marker session for authentication calls: the interceptor sends no cookie for it. Being
     * private, it can only be set from within this class.
     */
    private object AuthenticationSession : Ozone.Session
}
