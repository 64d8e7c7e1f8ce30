package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Selects entities by their tenant's position relative to the caller's own tenant.
 */
@ApiModel("OwnTenantEntityFilter")
public class Rv3OwnTenantEntityFilter implements Rv3EntityFilter {
    static final String DEFINITION_NAME = "OwnTenantEntityFilter";
    /**
     * Null when the client does not send it. This class sets no default mode.
     */
    private Mode mode;

    /**
     * The enum Mode.
     */
    public enum Mode {
        /**
         * Own mode.
         */
        OWN,
        /**
         * Own and children mode.
         */
        OWN_AND_CHILDREN,
        /**
         * Own and parents mode.
         */
        OWN_AND_PARENTS,
        /**
         * Own and parent and children mode.
         */
        OWN_AND_PARENT_AND_CHILDREN,
        /**
         * Children mode.
         */
        CHILDREN,
        /**
         * Parents mode.
         */
        PARENTS,
        /**
         * Parents and children mode.
         */
        PARENTS_AND_CHILDREN
    }

    /**
     * Gets mode.
     *
     * @return the mode
     */
    public Mode getMode() {
        return mode;
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
