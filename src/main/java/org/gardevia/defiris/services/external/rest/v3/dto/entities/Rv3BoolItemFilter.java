/*
 * Concrete BoolItemFilter model under Rv3ItemFilter, with no fields here; its ApiModel value is
 * its discriminator name.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Item filter combining other item filters.
 */
@ApiModel(value = "BoolItemFilter", parent = Rv3ItemFilter.class)
public class Rv3BoolItemFilter implements Rv3ItemFilter {
    static final public String DEFINITION_NAME = "BoolItemFilter";
}
