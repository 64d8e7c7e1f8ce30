package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

/**
 * Root of the aggregation models, read and written by their ApiModel name.
 */
@ApiModel(Rv3Aggregation.DEFINITION_NAME)
public interface Rv3Aggregation {
    /**
     * Interface fields are implicitly public static final, so this needs no modifiers.
     */
    String DEFINITION_NAME = "Aggregation";
}
