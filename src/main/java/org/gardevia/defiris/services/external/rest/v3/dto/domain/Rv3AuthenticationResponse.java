package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

/**
 * Answer of the login, logout and current-session calls. sessionId is null when no session is
 * open.
 */
@ApiModel(Rv3AuthenticationResponse.DEFINITION_NAME)
public class Rv3AuthenticationResponse {
    /**
     * The ApiModel annotation reads this constant, so the schema name is changed here only.
     */
    static final public String DEFINITION_NAME = "AuthenticationResponse";
    private String sessionId;

    /**
     * Leaves sessionId null, which means no session is open.
     */
    public Rv3AuthenticationResponse() {
    }

    public Rv3AuthenticationResponse(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Gets session id.
     *
     * @return the session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets session id.
     *
     * @param sessionId the session id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
