/*
 * Stand-in for the payment gateway's message layout library, which no registry serves: a column
 * of variable length, written as a zero-padded (mode 2) length prefix of getSize() bytes followed
 * by the value of getColumn().
 */
package net.infobank.mnbank.pg.document.model;

public class DynamicColumn extends Column {
	private Column column;

	public DynamicColumn(int prefixSize, Column column) {
		super(column.getName(), prefixSize, 2);
		this.column = column;
	}

	public Column getColumn() {
		return column;
	}
}
