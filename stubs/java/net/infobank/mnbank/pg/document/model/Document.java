/*
 * Stand-in for the payment gateway's message layout library, which no registry serves: a message
 * layout, a header and the body columns in order, keyed by name.
 */
package net.infobank.mnbank.pg.document.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Document {
	private Header header;
	private Map<String, Column> map = new LinkedHashMap<String, Column>();

	public Document(Header header) {
		this.header = header;
	}

	public void add(Column column) {
		map.put(column.getName(), column);
	}

	public Header getHeader() {
		return header;
	}

	public Collection<Column> values() {
		return map.values();
	}

	public Map<String, Column> getMap() {
		return map;
	}
}
