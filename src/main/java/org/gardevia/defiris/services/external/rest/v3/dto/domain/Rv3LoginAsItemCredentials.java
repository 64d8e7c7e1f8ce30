package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.UUID;

/**
 * Request body for logging in as one item known by its id. The schema name must stay equal to
 * DEFINITION_NAME.
 */
@ApiModel("LoginAsItemCredentials")
public class Rv3LoginAsItemCredentials implements Serializable {
    static final public String DEFINITION_NAME = "LoginAsItemCredentials";
    private UUID itemId;
    private String secret;

    /**
     * The no-argument constructor is kept so deserializers can build the object and then fill it
     * through the setters.
     */
    public Rv3LoginAsItemCredentials() {

    }

    /**
     * Neither argument is checked here, so either one may be null.
     */
    public Rv3LoginAsItemCredentials(UUID itemId, String secret) {
        this.itemId = itemId;
        this.secret = secret;
    }

    /**
     * Gets item id.
     *
     * @return the item id
     */
    public UUID getItemId() {
        return itemId;
    }

    /**
     * Sets item id.
     *
     * @param itemId the item id
     */
    public void setItemId(UUID itemId) {
        this.itemId = itemId;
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
