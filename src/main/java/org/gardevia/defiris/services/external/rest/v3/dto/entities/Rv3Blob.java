package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

/**
 * Stored binary content, known by its id.
 */
@ApiModel(Rv3Blob.DEFINITION_NAME)
public class Rv3Blob {
    static final public String DEFINITION_NAME = "Blob";
    /**
     * Null until set, as there is only the default constructor.
     */
    private UUID id;

    /**
     * Gets id.
     *
     * @return the id
     */
    public UUID getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(UUID id) {
        this.id = id;
    }
}
