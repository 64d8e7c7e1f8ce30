/*
 * Declares six field-name strings as shared constants, so each field name is spelled in one place
 * only.
 */
package org.gardevia.defiris.constants;

public interface ItemFields {

	public static final String NAME = "name";

	public static final String TYPE_HIERARCHY = "typeHierarchy";

	public static final String TENANT = "tenant";

	public static final String DELETED = "deleted";

	public static final String CREATION_USER = "creationUser";

	public static final String MODIFICATION_USER = "modificationUser";

}
