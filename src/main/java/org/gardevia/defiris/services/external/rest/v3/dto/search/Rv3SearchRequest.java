package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

/**
 * A search: at most size results of the items the query selects, all items when it is null.
 */
@ApiModel(Rv3SearchRequest.DEFINITION_NAME)
public class Rv3SearchRequest {
    static final String DEFINITION_NAME = "SearchRequest";

    /**
     * Which items a search looks at, by their deleted flag; exports take the same modes.
     */
    public enum SearchMode { NOT_DELETED, DELETED, ALL }

    /**
     * A primitive int, so it is 0 when never set. Negative values are not rejected here.
     */
    private int size;
    private Rv3Query query;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Rv3Query getQuery() {
        return query;
    }

    public void setQuery(Rv3Query query) {
        this.query = query;
    }
}
