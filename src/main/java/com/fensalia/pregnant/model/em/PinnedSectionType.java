/*
 * Row kinds for a pinned-section list: 0 is a section header, 1 an item.
 */
package com.fensalia.pregnant.model.em;

public class PinnedSectionType {
	/**节*/
	public static final int PINNED_SECTION = 0;
	/**项*/
	public static final int PINNED_SECTION_ITEM = 1;
}
