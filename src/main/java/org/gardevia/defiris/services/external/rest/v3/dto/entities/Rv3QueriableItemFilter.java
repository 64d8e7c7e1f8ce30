/*
 * Item filter interface whose ApiModel lists Rv3Query as its subtype.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * An item filter expressed as a search query.
 */
@ApiModel(value = "QueriableItemFilter", parent = Rv3ItemFilter.class, subTypes = { Rv3Query.class })
public interface Rv3QueriableItemFilter extends Rv3ItemFilter {
    // AnnotatedTypeAdapterFactory skips interfaces, so it never maps this name to a type.
    static final public String DEFINITION_NAME = "QueriableItemFilter";
}
