/*
 * Holds a query that names an item field, a principal type and a principal field as three plain
 * strings. None is marked required for the Swagger model and none is given a default, so each
 * stays null until its setter is called, and nothing here checks the values or how they relate to
 * one another.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3ItemPrincipalFieldQuery.DEFINITION_NAME)
public class Rv3ItemPrincipalFieldQuery implements Rv3Query {
    static final String DEFINITION_NAME = "ItemPrincipalFieldQuery";

    private String itemField;
    private String principalType;
    private String principalField;

    public String getItemField() {
        return itemField;
    }

    public void setItemField(String itemField) {
        this.itemField = itemField;
    }

    public String getPrincipalType() {
        return principalType;
    }

    public void setPrincipalType(String principalType) {
        this.principalType = principalType;
    }

    public String getPrincipalField() {
        return principalField;
    }

    public void setPrincipalField(String principalField) {
        this.principalField = principalField;
    }
}
