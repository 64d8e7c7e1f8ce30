package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult

/**
 * Concrete search result that SearchResultParameterizedType names, so Gson resolves its results
 * to the item class asked for.
 */
internal class GenericRv3SearchResult<T> : Rv3SearchResult<T>()
