/*
 * Carries the parameters of an import request as a mutable bean with a prefix string, a priority
 * flag, a root tenant identifier and a target storage unit UUID, each exposed by a plain getter
 * and setter.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

@ApiModel(Rv3ImportSpec.DEFINITION_NAME)
public class Rv3ImportSpec {
    static final String DEFINITION_NAME = "ImportSpec";

    private String importPrefix;
    /**
     * A primitive flag, so it reads false until setPriorityOnImportItems(true) is called and can
     * never be null, unlike the other three fields.
     */
    private boolean priorityOnImportItems;
    private String rootTenantIdentifier;
    private UUID storageUnitId;

    public String getImportPrefix() {
        return importPrefix;
    }

    public void setImportPrefix(String importPrefix) {
        this.importPrefix = importPrefix;
    }

    public boolean isPriorityOnImportItems() {
        return priorityOnImportItems;
    }

    public void setPriorityOnImportItems(boolean priorityOnImportItems) {
        this.priorityOnImportItems = priorityOnImportItems;
    }

    public String getRootTenantIdentifier() {
        return rootTenantIdentifier;
    }

    public void setRootTenantIdentifier(String rootTenantIdentifier) {
        this.rootTenantIdentifier = rootTenantIdentifier;
    }

    public UUID getStorageUnitId() {
        return storageUnitId;
    }

    public void setStorageUnitId(UUID storageUnitId) {
        this.storageUnitId = storageUnitId;
    }
}
