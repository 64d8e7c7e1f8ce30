package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

/**
 * Value of a point3d field; the generated models name it as that field's type.
 */
@ApiModel(Rv3Point3D.DEFINITION_NAME)
public class Rv3Point3D {
    /**
     * Has no fields, so it serializes as an empty JSON object.
     */
    static final public String DEFINITION_NAME = "Point3D";
}
