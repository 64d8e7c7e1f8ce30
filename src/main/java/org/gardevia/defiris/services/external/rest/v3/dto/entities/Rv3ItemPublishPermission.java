/*
 * Concrete item permission over Rv3ItemFilter, known by the name ItemPublishPermission.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

/**
 * Permission of type ITEM_PUBLISH.
 */
@ApiModel(value = "ItemPublishPermission", parent = Rv3ItemPermission.class)
public class Rv3ItemPublishPermission extends Rv3ItemPermission<Rv3ItemFilter> {
    static final String DEFINITION_NAME = "ItemPublishPermission";

    public Rv3ItemPublishPermission() {
        // The no-argument constructor fixes the type, and Rv3Permission exposes no setter to
        // change it.
        super(Permissions.PermissionType.ITEM_PUBLISH);
    }
}
