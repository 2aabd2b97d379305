/*
 * Stand-in for the payment gateway's message layout library, which no registry serves: a fixed-width
 * column with its name, its size in bytes and its padding mode.
 */
package net.infobank.mnbank.pg.document.model;

public class Column {
	private String name;
	private int size;
	private int mode;

	public Column(String name, int size, int mode) {
		this.name = name;
		this.size = size;
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public int getMode() {
		return mode;
	}
}
