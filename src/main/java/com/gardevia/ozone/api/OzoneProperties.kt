/*
 * Mutable client connection settings, with defaults for host, password, login flag and user agent.
 */
package com.gardevia.ozone.api

import java.util.UUID

class OzoneProperties {
    var username: String? = null
    var itemId: UUID? = null
    var password = "<password>"
    var host = "http://127.0.0.1:8888"
    var hostHeader: String? = null
    var alwaysLogin = false
    var userAgent = "ozone-client"
}
