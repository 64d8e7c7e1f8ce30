package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import java.util.List;

/**
 * One page of search results; total counts every item the search selects, beyond this page.
 */
@ApiModel(Rv3SearchResult.DEFINITION_NAME)
public class Rv3SearchResult<T> {
    static final String DEFINITION_NAME = "SearchResult";

    private List<T> results;
    /**
     * Counts all selected items, so it can exceed results.size(). An int caps it at
     * Integer.MAX_VALUE.
     */
    private int total;

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
