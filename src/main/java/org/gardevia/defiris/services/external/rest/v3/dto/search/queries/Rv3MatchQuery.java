/*
 * Holds a match query made of a field name, the text to match and an operator that is either OR or
 * AND.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3MatchQuery.DEFINITION_NAME)
public class Rv3MatchQuery implements Rv3Query {
    static final String DEFINITION_NAME = "MatchQuery";

    public enum Operator { OR, AND }

    @ApiModelProperty(required = true)
    private String field;

    /**
     * Typed as Object, so any value, not only a string, is stored and returned unchanged.
     */
    @ApiModelProperty(required = true)
    private Object text;

    /**
     * A new instance starts with OR, so a caller that never sets it gets OR, though
     * setOperator(null) still stores null.
     */
    @ApiModelProperty(required = true)
    private Operator operator = Operator.OR;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Object getText() {
        return text;
    }

    public void setText(Object text) {
        this.text = text;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }
}
