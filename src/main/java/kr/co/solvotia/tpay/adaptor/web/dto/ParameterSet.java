/*
 * Contract for a key-value parameter store whose add merges in another set's entries.
 */
package kr.co.solvotia.tpay.adaptor.web.dto;

import java.util.Iterator;

public interface ParameterSet<K, V>
{
	public void setParameter(K key, V value);
	
	public V getParameter(K key);
	
	public Iterator<K> keys();
	
	public void add(ParameterSet<K, V> paramSet);
}
