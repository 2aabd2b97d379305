/*
 * Contract for an indexed, iterable collection of repeated rows of type T.
 */
package kr.co.solvotia.tpay.adaptor.web.dto;

import java.util.Iterator;

public interface LoopGroup<T>
{
	
	public void add(T loopData);
	
	public T get(int idx);
	
	public Iterator<T> iterator();
	
	public int size();
}
