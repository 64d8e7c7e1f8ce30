/*
 * A filter interface with no members; its Swagger model names the bool and queriable item filters
 * as subtypes.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "ItemFilter", parent = Rv3Filter.class, subTypes = { Rv3BoolItemFilter.class, Rv3QueriableItemFilter.class })
public interface Rv3ItemFilter extends Rv3Filter {
    static final public String DEFINITION_NAME = "ItemFilter";
}
