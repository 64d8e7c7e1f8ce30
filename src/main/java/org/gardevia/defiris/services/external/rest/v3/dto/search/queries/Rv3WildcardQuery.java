/*
 * Holds a wildcard query made of a required field name and pattern string, plus two flags,
 * ignoreCase and analyzed, both false until set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3WildcardQuery.DEFINITION_NAME)
public class Rv3WildcardQuery implements Rv3Query {
    static final String DEFINITION_NAME = "WildcardQuery";

    @ApiModelProperty(required = true)
    private String field;

    /**
     * Kept as a raw string; nothing here parses or checks the pattern, so an empty or null value
     * is stored as given.
     */
    @ApiModelProperty(required = true)
    private String wildcard;

    /**
     * The two flags are independent primitives, so any of the four combinations can be set and
     * neither can be null.
     */
    private boolean ignoreCase = false;

    private boolean analyzed = false;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getWildcard() {
        return wildcard;
    }

    public void setWildcard(String wildcard) {
        this.wildcard = wildcard;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public boolean isAnalyzed() {
        return analyzed;
    }

    public void setAnalyzed(boolean analyzed) {
        this.analyzed = analyzed;
    }
}
