/*
 * Holds a type query made of a set of type identifier strings and a flag for including subtypes.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3TypeQuery.DEFINITION_NAME)
public class Rv3TypeQuery implements Rv3Query {
    static final String DEFINITION_NAME = "TypeQuery";

    @ApiModelProperty(required = true)
    private Set<String> typeIdentifiers;

    /**
     * A primitive boolean, so it reads false when never set even though the model marks it
     * required.
     */
    @ApiModelProperty(required = true)
    private boolean includeSubTypes;

    public Set<String> getTypeIdentifiers() {
        return typeIdentifiers;
    }

    public void setTypeIdentifiers(Set<String> typeIdentifiers) {
        this.typeIdentifiers = typeIdentifiers;
    }

    public boolean isIncludeSubTypes() {
        return includeSubTypes;
    }

    public void setIncludeSubTypes(boolean includeSubTypes) {
        this.includeSubTypes = includeSubTypes;
    }
}
