/*
 * Concrete item permission over Rv3ItemFilter, known by the name ItemEditPermission.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

/**
 * Permission of type ITEM_EDIT.
 */
@ApiModel(value = "ItemEditPermission", parent = Rv3ItemPermission.class)
public class Rv3ItemEditPermission extends Rv3ItemPermission<Rv3ItemFilter> {
    static final String DEFINITION_NAME = "ItemEditPermission";

    public Rv3ItemEditPermission() {
        // The no-argument constructor fixes the type; Rv3Permission exposes no setter to change
        // it.
        super(Permissions.PermissionType.ITEM_EDIT);
    }
}
