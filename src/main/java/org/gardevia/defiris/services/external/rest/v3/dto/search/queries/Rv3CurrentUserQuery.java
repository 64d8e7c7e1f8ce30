/*
 * Declares the CurrentUserQuery search query model, without fields; the annotation takes its name
 * from DEFINITION_NAME.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search.queries;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query;

@ApiModel(Rv3CurrentUserQuery.DEFINITION_NAME)
public class Rv3CurrentUserQuery implements Rv3Query {
    static final String DEFINITION_NAME = "CurrentUserQuery";
}
