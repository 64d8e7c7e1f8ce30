/*
 * Represents a failed request as a fixed 400 "Bad Request" error that also carries per-field
 * errors; both constructors pass the status and reason to the parent, and the list is stored and
 * returned as passed, without copying.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import java.time.Instant;
import java.util.List;

public class Rv3ValidationError extends Rv3RequestError {
    private final List<Rv3FieldError> fieldErrors;

    public Rv3ValidationError(List<Rv3FieldError> fieldErrors) {
        super(400, "Bad Request");
        this.fieldErrors = fieldErrors;
    }

    /**
     * Same as above, but forwards the given timestamp to the parent constructor.
     */
    public Rv3ValidationError(List<Rv3FieldError> fieldErrors, Instant timestamp) {
        super(400, "Bad Request", timestamp);
        this.fieldErrors = fieldErrors;
    }

    /**
     * Gets field errors.
     *
     * @return the field errors
     */
    public List<Rv3FieldError> getFieldErrors() {
        return this.fieldErrors;
    }
}
