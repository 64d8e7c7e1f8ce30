package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * A role; roles are found by their name.
 */
@ApiModel(Rv3Role.DEFINITION_NAME)
public class Rv3Role {
    static final public String DEFINITION_NAME = "Role";
    /**
     * Null until set. Nothing here rejects empty names or the same name used twice.
     */
    private String name;

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }
}
