/*
 * Holds a tenant query whose only setting is one of the seven Mode values.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3OwnTenantQuery.DEFINITION_NAME)
public class Rv3OwnTenantQuery implements Rv3Query {
    static final String DEFINITION_NAME = "OwnTenantQuery";

    public enum Mode { OWN, OWN_AND_CHILDREN, OWN_AND_PARENTS, OWN_AND_PARENT_AND_CHILDREN, CHILDREN, PARENTS, PARENTS_AND_CHILDREN }

    /**
     * No default is assigned, so getMode returns null on a new instance until setMode is called.
     */
    private Mode mode;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
