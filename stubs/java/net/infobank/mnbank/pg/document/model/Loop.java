/*
 * Stand-in for the payment gateway's message layout library, which no registry serves: a repeated
 * group of columns, written as a count prefix of getSize() bytes followed by that many rows.
 */
package net.infobank.mnbank.pg.document.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Loop extends Column {
	private List<Column> columns = new ArrayList<Column>();

	public Loop(String name, int countSize) {
		super(name, countSize, 2);
	}

	public void add(Column column) {
		columns.add(column);
	}

	public Collection<Column> values() {
		return columns;
	}
}
