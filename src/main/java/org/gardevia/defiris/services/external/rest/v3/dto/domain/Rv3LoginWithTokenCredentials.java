package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Request body for logging in with a token obtained for a user or an item.
 */
@ApiModel(Rv3LoginWithTokenCredentials.DEFINITION_NAME)
public class Rv3LoginWithTokenCredentials implements Serializable {
    /**
     * The ApiModel annotation reads this constant, so the schema name is defined once.
     */
    static final public String DEFINITION_NAME = "LoginWithTokenCredentials";
    private String token;

    public Rv3LoginWithTokenCredentials() {
    }

    /**
     * The token is stored unchecked and may be null.
     */
    public Rv3LoginWithTokenCredentials(String token) {
        this.token = token;
    }

    /**
     * Gets token.
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets token.
     *
     * @param token the token
     */
    public void setToken(String token) {
        this.token = token;
    }
}
