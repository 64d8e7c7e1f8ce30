package com.gardevia.ozone.api

import com.gardevia.ozone.api.cli.main
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.gardevia.ozone.api.model.GenericItem
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import ozone.standin.StandInServer

/**
 * A stand-in server on a free port, with the sample types unless told otherwise.
 */
fun standIn(sampleTypes: Boolean = true) =
        StandInServer(types = if (sampleTypes) File("stubs/sample-types.json").readText() else null).apply { start() }

/**
 * The port is read each time this is used, so use it only after start() has run.
 */
val StandInServer.url get() = "http://127.0.0.1:$port"

/**
 * By default this logs in as admin. Pass username = null to build a client with no username.
 */
fun StandInServer.client(username: String? = "admin", password: String = "changeme") =
        OzoneClientImpl(OzoneProperties().apply { host = url; this.username = username; this.password = password })

/**
 * Each name becomes one saved item of type media, in argument order, all saved under
 * Ozone.asAdmin.
 */
fun StandInServer.saveMedia(vararg names: String): List<GenericItem> = Ozone.asAdmin {
    val items = client().itemClient()
    names.map { items.save("media", GenericItem(mutableMapOf("type" to "media", "name" to it)), GenericItem::class.java) }
}

/**
 * Runs oz as its users do, with the given console input, and answers what it printed.
 */
fun oz(vararg args: String, input: String = ""): String {
    val out = ByteArrayOutputStream()
    // The real streams are kept so the finally block can restore them even when main throws.
    val (console, keyboard) = System.out to System.`in`
    System.setOut(PrintStream(out, true))
    System.setIn(ByteArrayInputStream(input.toByteArray()))
    try {
        main(arrayOf(*args))
    } finally {
        System.setOut(console)
        System.setIn(keyboard)
    }
    // This is read only after the streams are restored, so nothing printed later lands in out.
    return out.toString()
}
