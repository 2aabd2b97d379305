/*
 * Collects the destination address, Iden and carrier from the request, each defaulting to an empty
 * string and stored under its unchanged name.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class CpBillWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		// Declared as WebMessageDTO rather than ParameterSet, yet only setParameter is used, so
		// the returned set holds these three flat keys and no loop groups.
		WebMessageDTO webParam = new WebMessageDTO();
		
		String dstAddr                       = StringUtils.defaultIfEmpty(request.getParameter("DstAddr"), "");
        webParam.setParameter("DstAddr", dstAddr);
        
        String iden                   = StringUtils.defaultIfEmpty(request.getParameter("Iden"), "");
        webParam.setParameter("Iden", iden);
        
        String carrier                     = StringUtils.defaultIfEmpty(request.getParameter("Carrier"), "");
        webParam.setParameter("Carrier",    carrier);
        
        return webParam;
	}

}
