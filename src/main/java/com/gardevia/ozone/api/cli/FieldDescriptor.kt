/*
 * One model field: identifier, type, default value and needed imports.
 */
package com.gardevia.ozone.api.cli

data class FieldDescriptor(val identifier: String, val type: String, val defaultValue: String, val imports: Set<String>)
