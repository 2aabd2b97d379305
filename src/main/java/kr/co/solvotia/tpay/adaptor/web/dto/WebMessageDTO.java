/*
 * Carries one web request's flat parameters and its named loop groups of repeated rows in two
 * separate Hashtables, so loop groups never show up in keys() or getParameter. The gatherers fill
 * the flat part through setParameter, and toString renders both parts as one text block.
 */
package kr.co.solvotia.tpay.adaptor.web.dto;

import java.util.Hashtable;
import java.util.Iterator;

public class WebMessageDTO implements ParameterSet<String, String>, LoopGroupMap<String, LoopGroup<LoopData>>
{
	private Hashtable<String, String> messageDTO = new Hashtable<String, String>();
	private Hashtable<String, LoopGroup<LoopData>> loopGroupMap = new Hashtable<String, LoopGroup<LoopData>>();

	public void setParameter(String key, String value)
	{
		messageDTO.put(key, value);
	}

	public String getParameter(String key)
	{
		return messageDTO.get(key);
	}

	public String removeParameter(String key)
	{
		return messageDTO.remove(key);
	}

	public Iterator<String> keys()
	{
		return messageDTO.keySet().iterator();
	}

	/**
	 * Merges another set's flat parameters in, overwriting existing keys; that set's loop groups,
	 * if any, are not copied.
	 */
	public void add(ParameterSet<String, String> paramSet)
	{
		Iterator<String> iter = paramSet.keys();
		while (iter.hasNext())
		{
			String key = iter.next();
			String value = paramSet.getParameter(key);
			messageDTO.put(key, value);
		}
	}

	public LoopGroup<LoopData> getLoopGroup(String key)
	{
		return loopGroupMap.get(key);
	}

	public void putLoopGroup(String key, LoopGroup<LoopData> loopGroup)
	{
		loopGroupMap.put(key, loopGroup);
	}

	public String toString()
	{
		// Hashtable key order is unspecified, so parameter lines print in no fixed order.
		StringBuffer sb = new StringBuffer();
		sb.append("======================================================\n");
		sb.append("                      PARAM SET                       \n");
		sb.append("======================================================\n");
		Iterator<String> iterator = messageDTO.keySet().iterator();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			String val = messageDTO.get(key);

			sb.append("[").append(key).append("] -> ").append("[").append(val).append("]\n");
		}

		// The REPEAT SET section appears only when at least one loop group was put; loopGroupMap
		// is assigned once and never null here.
		if (loopGroupMap != null && loopGroupMap.size() > 0)
		{
			sb.append("======================================================\n");
			sb.append("                     REPEAT SET                       \n");
			sb.append("======================================================\n");
			Iterator<String> iterator2 = loopGroupMap.keySet().iterator();
			while (iterator2.hasNext())
			{
				String key = iterator2.next();
				LoopGroup<LoopData> loopGroup = loopGroupMap.get(key);
				// Each entry prints its group's toString with no trailing newline, so several
				// groups run onto one line before the closing rule.
				sb.append("[").append(key).append("] -> ").append("[").append(loopGroup).append("]");
			}
			sb.append("======================================================\n");
		}

		return sb.toString();
	}
}
