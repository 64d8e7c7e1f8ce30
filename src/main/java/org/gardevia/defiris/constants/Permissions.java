/*
 * Lists the permission kinds as a single enum nested inside an otherwise empty interface.
 */
package org.gardevia.defiris.constants;

public interface Permissions {
	public enum PermissionType{
		AUTHENTICATE,
		ADMIN,
		UPLOAD,
		ENTITY_VIEW,
		ENTITY_CREATE,
		ENTITY_EDIT,
		ENTITY_DELETE,
		ITEM_VIEW,
		ITEM_CREATE,
		ITEM_EDIT,
		ITEM_DELETE,
		ITEM_PUBLISH,
		FILE_DOWNLOAD,
		FIELD_VIEW,
		FIELD_EDIT
	}
}
