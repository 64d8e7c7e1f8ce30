// Stand-in for the gson-javatime library (com.fatboyindustrial.gson-javatime), which no registry
// here serves: registers the java.time adapters that this program needs with a GsonBuilder.
package com.fatboyindustrial.gsonjavatime

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.time.Instant

/**
 * registerAll here adds only the Instant adapter; the gson-javatime library also registers
 * LocalDate, LocalDateTime, ZonedDateTime and other java.time types.
 */
object Converters {
    /**
     * Instants are written and read as ISO-8601 text, such as "2026-12-12T08:00:00Z".
     */
    @JvmStatic
    fun registerAll(builder: GsonBuilder): GsonBuilder =
            builder.registerTypeAdapter(Instant::class.java, object : TypeAdapter<Instant>() {
                override fun write(out: JsonWriter, value: Instant) {
                    out.value(value.toString())
                }

                override fun read(reader: JsonReader): Instant = Instant.parse(reader.nextString())
            }.nullSafe())
}
