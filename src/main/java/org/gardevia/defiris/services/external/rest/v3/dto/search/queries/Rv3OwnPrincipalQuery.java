/*
 * Holds a query given by a field name and a principal class name, both plain strings with no
 * default and no required marking, so each is null until set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3OwnPrincipalQuery.DEFINITION_NAME)
public class Rv3OwnPrincipalQuery implements Rv3Query {
    static final String DEFINITION_NAME = "OwnPrincipalQuery";

    private String field;

    private String principalClass;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getPrincipalClass() {
        return principalClass;
    }

    public void setPrincipalClass(String principalClass) {
        this.principalClass = principalClass;
    }
}
