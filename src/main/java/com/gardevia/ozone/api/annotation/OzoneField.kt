/*
 * Runtime-retained annotation that carries per-field metadata readable by reflection; every string
 * defaults to empty, indexed and stored default to true, and the other flags default to false.
 */
package com.gardevia.ozone.api.annotation

import kotlin.annotation.AnnotationRetention.RUNTIME

@Retention(RUNTIME)
annotation class OzoneField(
    val identifier: String = "",
    val fieldType: String = "",
    val referencedType: String = "",
    val name: String = "",
    val description: String = "",
    val fieldComputer: String = "",
    val group: String = "",
    val regexp: String = "",
    val indexed: Boolean = true,
    val stored: Boolean = true,
    val readOnly: Boolean = false,
    val serverSide: Boolean = false,
    val inQuickSearch: Boolean = false,
    val overridable: Boolean = false,
    val deprecated: Boolean = false
)
