/*
 * Declares the common type for the search query DTOs of the v3 REST layer. The interface adds no
 * methods of its own; it ties the query classes to Rv3QueriableItemFilter and gives the Swagger
 * model one named parent. A field typed Rv3Query, such as the one in Rv3ExportSpec, therefore
 * accepts any implementing class and is documented as a choice among the listed query models.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import io.swagger.annotations.ApiModel;

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3QueriableItemFilter;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3BoolQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3CurrentUserQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3ExistsQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3IdsQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3ItemPrincipalFieldQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MatchAllQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MatchQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MissingQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MoreLikeThisQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3OwnPrincipalQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3OwnTenantQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3PrefixQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3QueryStringQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3RangeQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3RegexpQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermsQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TypeQuery;
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3WildcardQuery;

/**
 * The subTypes list names nineteen query classes for the generated model; a new class implementing
 * Rv3Query is documented as one of its subtypes only once it is added here, and removing an entry
 * drops it from the documented choices without changing what Java code can assign.
 */
@ApiModel(
        value = Rv3Query.DEFINITION_NAME,
        parent = Rv3QueriableItemFilter.class,
        subTypes = {
                Rv3IdsQuery.class,
                Rv3MatchAllQuery.class,
                Rv3MatchQuery.class,
                Rv3TermQuery.class,
                Rv3TermsQuery.class,
                Rv3MoreLikeThisQuery.class,
                Rv3PrefixQuery.class,
                Rv3QueryStringQuery.class,
                Rv3RangeQuery.class,
                Rv3RegexpQuery.class,
                Rv3WildcardQuery.class,
                Rv3BoolQuery.class,
                Rv3MissingQuery.class,
                Rv3ExistsQuery.class,
                Rv3TypeQuery.class,
                Rv3CurrentUserQuery.class,
                Rv3OwnTenantQuery.class,
                Rv3OwnPrincipalQuery.class,
                Rv3ItemPrincipalFieldQuery.class
        }
)
public interface Rv3Query extends Rv3QueriableItemFilter {
    // Fields of an interface are implicitly public static final, so unlike the package-private
    // names in the query classes this one can be referenced from any package.
    String DEFINITION_NAME = "Query";
}
