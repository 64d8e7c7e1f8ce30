package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.UUID;

/**
 * A user, who logs in with its username and password.
 */
@ApiModel(Rv3User.DEFINITION_NAME)
public class Rv3User {
    static final public String DEFINITION_NAME = "User";
    /**
     * Null until set. No id is generated in this class.
     */
    private UUID id;
    /**
     * The username is the login name. Null, empty or duplicate values are not rejected here.
     */
    private String username;
    private String password;

    /**
     * Gets id.
     *
     * @return the id
     */
    public UUID getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(UUID id) {
        this.id = id;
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
        // getPassword returns exactly the string given here.
        this.password = password;
    }
}
