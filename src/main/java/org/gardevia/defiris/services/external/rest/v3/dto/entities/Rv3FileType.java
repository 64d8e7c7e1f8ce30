package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * A file type, known by its identifier (see FileTypes.Identifier).
 */
@ApiModel(Rv3FileType.DEFINITION_NAME)
public class Rv3FileType {
    static final public String DEFINITION_NAME = "FileType";
    /**
     * Null until set. Nothing here checks it against the known file type identifiers.
     */
    private String identifier;

    /**
     * Gets identifier.
     *
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Sets identifier.
     *
     * @param identifier the identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
