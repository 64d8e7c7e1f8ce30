/*
 * Carries the parameters of an export request as a mutable bean: a storage unit UUID, a type
 * string, a query from the Rv3Query hierarchy and a search mode taken from Rv3SearchRequest. Every
 * field starts null and is read and written only through its plain getter and setter pair.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

@ApiModel(Rv3ExportSpec.DEFINITION_NAME)
public class Rv3ExportSpec {
    static final String DEFINITION_NAME = "ExportSpec";

    private UUID storageUnitId;
    private String type;
    private Rv3Query query;
    private Rv3SearchRequest.SearchMode searchMode;

    public UUID getStorageUnitId() {
        return storageUnitId;
    }

    public void setStorageUnitId(UUID storageUnitId) {
        this.storageUnitId = storageUnitId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Rv3Query getQuery() {
        return query;
    }

    public void setQuery(Rv3Query query) {
        this.query = query;
    }

    public Rv3SearchRequest.SearchMode getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(Rv3SearchRequest.SearchMode searchMode) {
        this.searchMode = searchMode;
    }

}
