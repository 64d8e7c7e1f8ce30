/*
 * A filter interface with no members; its Swagger model lists the bool and const field filters as
 * subtypes.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * The type Field filter.
 */
@ApiModel(value = "FieldFilter", parent = Rv3Filter.class, subTypes = { Rv3BoolFieldFilter.class, Rv3ConstFieldFilter.class })
public interface Rv3FieldFilter extends Rv3Filter {
	static final public String DEFINITION_NAME = "FieldFilter";
}
