/*
 * Runtime-retained type annotation; only typeIdentifier is required, other strings default to
 * empty and the flags default to false.
 */
package com.gardevia.ozone.api.annotation

import kotlin.annotation.AnnotationRetention.RUNTIME

@Retention(RUNTIME)
annotation class OzoneType(val typeIdentifier: String, val name: String = "", val description: String = "", val abstract_: Boolean = false, val unsearchable: Boolean = false, val embedOnly: Boolean = false, val owner: String = "")
