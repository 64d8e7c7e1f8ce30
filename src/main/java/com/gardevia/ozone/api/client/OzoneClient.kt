/*
 * Declares the root client. It exposes the shared OkHttpClient and Gson, a GsonBuilder factory, a
 * per-class ignoreNullField registration and accessors for each specialised client.
 * HttpCallException turns a failed HTTP response into a RuntimeException.
 */
package com.gardevia.ozone.api.client

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.gardevia.ozone.api.model.Item

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Response

interface OzoneClient {
    fun okHttpClient(): OkHttpClient
    fun gson(): Gson
    fun <T: Item> ignoreNullField(clazz: Class<T>, field: String)
    fun newGsonBuilder(): GsonBuilder
    fun authenticationClient(): AuthenticationClient
    fun itemClient(): ItemClient
    fun typeClient(): TypeClient
    fun roleClient(): RoleClient
    fun userClient(): UserClient
    fun tenantClient(): TenantClient
    fun fileTypeClient(): FileTypeClient
    fun instanceClient(): InstanceClient
    fun exportClient(): ExportClient
    fun importClient(): ImportClient
    fun taskClient(): TaskClient
    fun blobClient(): BlobClient

    /**
     * The body is read eagerly in the constructor, which can throw IOException and uses up the
     * body. Code, headers and message are copied too, so the exception stays readable after the
     * response is gone.
     */
    class HttpCallException @Throws(IOException::class) constructor(response: Response) : RuntimeException(response.toString()) {
        val code: Int = response.code()
        val headers = response.headers()
        val httpMessage = response.message()
        val body: String? = response.body()?.string()

        override fun toString(): String {
            return "HttpCallException(code=$code, headers=$headers, httpMessage='$httpMessage', body=$body)"
        }
    }
}
