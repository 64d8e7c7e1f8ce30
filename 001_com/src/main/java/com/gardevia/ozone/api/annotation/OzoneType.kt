/*
 * Runtime-retained annotation carrying a type identifier string that reflection can read.
 */
package com.gardevia.ozone.api.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class OzoneType(val typeIdentifier: String)
