/*
 * Contract for storing and fetching a loop group by a key.
 */
package kr.co.solvotia.tpay.adaptor.web.dto;

public interface LoopGroupMap<K, V>
{
	
	public void putLoopGroup(K key, V loopGroup);
	
	public V getLoopGroup(K key);
}
