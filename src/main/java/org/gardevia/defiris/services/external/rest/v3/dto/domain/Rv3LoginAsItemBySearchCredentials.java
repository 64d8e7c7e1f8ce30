package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

/**
 * Request body for logging in as an item picked by a search query rather than by id. The ApiModel
 * name must match DEFINITION_NAME, since the API schema is published under that name.
 */
@ApiModel("LoginAsItemBySearchCredentials")
public class Rv3LoginAsItemBySearchCredentials implements Serializable {
    /**
     * Kept equal to the ApiModel value so code can refer to the schema name without repeating the
     * literal.
     */
    static final public String DEFINITION_NAME = "LoginAsItemBySearchCredentials";
    private Rv3Query query;
    /**
     * Travels alongside the query. Nothing in this class checks or hides it, so it is serialized
     * like any other field.
     */
    private String secret;

    /**
     * Gets query.
     *
     * @return the query
     */
    public Rv3Query getQuery() {
        return query;
    }

    /**
     * Sets query.
     *
     * @param query the query
     */
    public void setQuery(Rv3Query query) {
        this.query = query;
    }

    /**
     * Gets secret.
     *
     * @return the secret
     */
    public String getSecret() {
        return secret;
    }

    /**
     * Sets secret.
     *
     * @param secret the secret
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }
}
