package com.gardevia.ozone.api.model

import com.gardevia.ozone.api.annotation.OzoneType

/**
 * A typed item of the sample type media; "nope" is a field that the type does not declare.
 */
@OzoneType("media")
class Media(var uti: String? = null, var project: String? = null, var nope: String? = null) : Item()
