package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.constants.Permissions;

/**
 * Base class for the item permissions. The permission type is fixed by each subclass through the
 * constructor.
 */
@ApiModel(value = "ItemPermission", parent = Rv3Permission.class, subTypes = { Rv3ItemPublishPermission.class, Rv3ItemDeletePermission.class, Rv3ItemEditPermission.class, Rv3ItemCreatePermission.class })
public abstract class Rv3ItemPermission<T extends Rv3ItemFilter> extends Rv3Permission<T> {
    static final String DEFINITION_NAME = "ItemPermission";
    // Defaults to false, so operating on invisible items has to be turned on explicitly.
    private boolean allowOperateOnInvisible;

    /**
     * Instantiates a new Rv 3 item permission.
     *
     * @param type the type
     */
    protected Rv3ItemPermission(Permissions.PermissionType type) {
        super(type);
    }

    /**
     * Is allow operate on invisible boolean.
     *
     * @return the boolean
     */
    public boolean isAllowOperateOnInvisible() {
        return allowOperateOnInvisible;
    }

    /**
     * Sets allow operate on invisible.
     *
     * @param allowOperateOnInvisible the allow operate on invisible
     */
    public void setAllowOperateOnInvisible(boolean allowOperateOnInvisible) {
        this.allowOperateOnInvisible = allowOperateOnInvisible;
    }
}
