package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query

/**
 * Body of a bulk query update: the patch is applied to every item the query selects.
 */
internal class QueryUpdate(val query: Rv3Query, val patch: Any)
