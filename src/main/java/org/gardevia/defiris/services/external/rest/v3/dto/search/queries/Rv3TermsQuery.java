/*
 * Holds a terms query made of a required field name, the values to match and a case flag.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3TermsQuery.DEFINITION_NAME)
public class Rv3TermsQuery implements Rv3Query {
    static final String DEFINITION_NAME = "TermsQuery";

    @ApiModelProperty(required = true)
    private String field;

    /**
     * Typed as Object, so a single value or a collection can be stored; the getter returns exactly
     * what was set.
     */
    @ApiModelProperty(required = true)
    private Object values;

    /**
     * Defaults to false, the same as an uninitialised boolean, so isIgnoreCase returns false until
     * setIgnoreCase(true) is called.
     */
    private boolean ignoreCase = false;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Object getValues() {
        return values;
    }

    public void setValues(Object values) {
        this.values = values;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }
}
