package org.gardevia.defiris.services.external.rest.v3.dto.typesystem;

import io.swagger.annotations.ApiModel;

/**
 * Root of the field constraint models, read and written by their ApiModel name.
 */
@ApiModel(Rv3Constraint.DEFINITION_NAME)
public interface Rv3Constraint {
    /**
     * This also serves as the ApiModel name, so changing it changes the published model name.
     */
    String DEFINITION_NAME = "Constraint";
}
