/*
 * Error type for persistence, carrying ItemError's field names and message.
 */
package com.gardevia.ozone.api.model

class PersistenceError : ItemError()
