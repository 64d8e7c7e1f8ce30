/*
 * A model class: imports, type identifier, class and parent names, and fields.
 */
package com.gardevia.ozone.api.cli

data class ModelDescriptor(
        val imports: Set<String>,
        val typeIdentifier: String,
        val className: String,
        val parentClassName: String,
        val fields: List<FieldDescriptor>
)
