/*
 * Marks an ItemError by its type alone, adding no members of its own.
 */
package com.gardevia.ozone.api.model

class SecurityError : ItemError()
