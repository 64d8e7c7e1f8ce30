/*
 * Marks an ItemError by its type alone, declaring no members of its own.
 */
package com.gardevia.ozone.api.model

class ValidityError : ItemError()
