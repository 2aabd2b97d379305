/*
 * Holds one repeated row of string parameters in a Hashtable, which rejects null keys and values,
 * so setParameter or add with a null throws NullPointerException.
 */
package kr.co.solvotia.tpay.adaptor.web.dto;

import java.util.Hashtable;
import java.util.Iterator;

public class LoopData implements ParameterSet<String, String>
{
	private Hashtable<String, String> loopData = new Hashtable<String, String>();
	
	/**
	 * Copies every entry of the given set into this row, overwriting any key already present.
	 */
	public void add(ParameterSet<String, String> paramSet)
	{
		Iterator<String> iter = paramSet.keys();
		while(iter.hasNext())
		{
			String key = iter.next();
			String value = paramSet.getParameter(key);
			loopData.put(key, value);
		}
	}

	public String getParameter(String key)
	{
		return loopData.get(key);
	}

	public Iterator<String> keys()
	{
		return loopData.keySet().iterator();
	}

	public void setParameter(String key, String value)
	{
		loopData.put(key, value);
	}

	public String toString()
	{
		return loopData.toString();
	}
}
