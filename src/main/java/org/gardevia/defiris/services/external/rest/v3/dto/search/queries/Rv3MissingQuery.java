/*
 * Declares the MissingQuery search query model, without fields; the annotation takes its name from
 * DEFINITION_NAME.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3MissingQuery.DEFINITION_NAME)
public class Rv3MissingQuery implements Rv3Query {
    static final String DEFINITION_NAME = "MissingQuery";
}
