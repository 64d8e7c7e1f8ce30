package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

/**
 * Base class of the permissions held by tenants; each subclass fixes its permission type.
 */
@ApiModel(value = "Permission", subTypes = { Rv3ItemPermission.class })
public abstract class Rv3Permission<T extends Rv3Filter> {
    static final String DEFINITION_NAME = "Permission";
    // There is no setter, so subclasses choose the type only through the protected constructor.
    private Permissions.PermissionType type;

    /**
     * Instantiates a new Rv 3 permission.
     *
     * @param type the type
     */
    protected Rv3Permission(Permissions.PermissionType type) {
        // A null type is accepted here and comes back unchanged from getType.
        this.type = type;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public Permissions.PermissionType getType() {
        return type;
    }
}
