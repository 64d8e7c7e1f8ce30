/*
 * Declares two type identifier strings, item and principal, under Identifier.
 */
package org.gardevia.defiris.constants;

public interface Types {

	public static interface Identifier {

		public final String ITEM = "item";

		public final String PRINCIPAL = "principal";

	}
}
