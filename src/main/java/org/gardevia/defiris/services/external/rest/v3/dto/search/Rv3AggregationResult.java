package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

/**
 * Root of the aggregation result models, read and written by their ApiModel name.
 */
@ApiModel(Rv3AggregationResult.DEFINITION_NAME)
public interface Rv3AggregationResult {
    /**
     * This doubles as the ApiModel name, so changing it renames the model.
     */
    String DEFINITION_NAME = "AggregationResult";
}
