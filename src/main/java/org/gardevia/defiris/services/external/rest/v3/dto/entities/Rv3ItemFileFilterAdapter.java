package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

/**
 * Lets an item filter be used where a file filter is expected, by wrapping it.
 */
@ApiModel("ItemFileFilterAdapter")
public class Rv3ItemFileFilterAdapter implements Rv3FileFilter {
    static final String DEFINITION_NAME = "ItemFileFilterAdapter";
    private Rv3ItemFilter itemFilter;

    /**
     * Gets item filter.
     *
     * @return the item filter
     */
    public Rv3ItemFilter getItemFilter() {
        return itemFilter;
    }

    /**
     * Sets item filter.
     *
     * @param itemFilter the item filter
     */
    public void setItemFilter(Rv3ItemFilter itemFilter) {
        this.itemFilter = itemFilter;
    }
}
