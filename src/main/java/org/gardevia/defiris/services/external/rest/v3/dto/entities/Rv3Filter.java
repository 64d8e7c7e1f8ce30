package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Root of the filter models; each concrete filter travels with its ApiModel name as discriminator.
 */
@ApiModel(value = "Filter", subTypes = { Rv3ItemFilter.class })
public interface Rv3Filter {
    // The ApiModel value is written out separately, so keep the two equal.
    static final public String DEFINITION_NAME = "Filter";
}
