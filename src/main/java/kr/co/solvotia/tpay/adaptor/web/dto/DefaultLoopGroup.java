/*
 * Keeps an ordered, growable list of LoopData rows in a synchronized list, so single add, get and
 * size calls may come from several threads, and rows stay in insertion order.
 */
package kr.co.solvotia.tpay.adaptor.web.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DefaultLoopGroup implements LoopGroup<LoopData>
{
	private List<LoopData> loopSet = Collections.synchronizedList(new ArrayList<LoopData>());

	public void add(LoopData loopData)
	{
		loopSet.add(loopData);
	}

	public LoopData get(int idx)
	{
		// Throws IndexOutOfBoundsException when idx is negative or not below size().
		return loopSet.get(idx);
	}

	public Iterator<LoopData> iterator()
	{
		return loopSet.iterator();
	}

	public int size()
	{
		return loopSet.size();
	}

	public String toString()
	{
		return loopSet.toString();
	}

}
