/*
 * Stand-in for the payment gateway's message layout library, which no registry serves: the fixed
 * columns of a message header, in order.
 */
package net.infobank.mnbank.pg.document.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Header {
	private List<Column> columns = new ArrayList<Column>();

	public void add(Column column) {
		columns.add(column);
	}

	public Collection<Column> values() {
		return columns;
	}

	public int getLength() {
		int length = 0;
		for (Column column : columns) {
			length += column.getSize();
		}
		return length;
	}
}
