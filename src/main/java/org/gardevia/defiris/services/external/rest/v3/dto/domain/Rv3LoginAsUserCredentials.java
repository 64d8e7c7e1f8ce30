package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Request body for logging in as a user by username and password.
 */
@ApiModel(Rv3LoginAsUserCredentials.DEFINITION_NAME)
public class Rv3LoginAsUserCredentials implements Serializable {
    /**
     * The ApiModel annotation reads this constant, so the schema name is defined once.
     */
    static final public String DEFINITION_NAME = "LoginAsUserCredentials";
    private String username;
    /**
     * A plain String, so it is serialized like any other field, both by JSON and by Java
     * serialization.
     */
    private String password;

    public Rv3LoginAsUserCredentials() {
    }

    /**
     * Neither argument is checked, so either one may be null.
     */
    public Rv3LoginAsUserCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Gets username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets username.
     *
     * @param username the username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Gets password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets password.
     *
     * @param password the password
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
