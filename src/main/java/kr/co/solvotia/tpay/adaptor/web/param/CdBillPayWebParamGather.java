/*
 * Copies seven request fields for a card bill payment under their request names, each empty when
 * missing except TransType, which defaults to "0".
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class CdBillPayWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		ParameterSet<String, String> webParam = new WebMessageDTO();

		// BID is passed as received; its presence is not checked here, so a missing BID is stored
		// as an empty string.
		webParam.setParameter("BID", StringUtils.defaultIfEmpty(request.getParameter("BID"), ""));
		webParam.setParameter("CardQuota", StringUtils.defaultIfEmpty(request.getParameter("CardQuota"), ""));
		webParam.setParameter("CardInterest", StringUtils.defaultIfEmpty(request.getParameter("CardInterest"), ""));
		webParam.setParameter("Below1000", StringUtils.defaultIfEmpty(request.getParameter("Below1000"), ""));
		webParam.setParameter("CardPoint", StringUtils.defaultIfEmpty(request.getParameter("CardPoint"), ""));
		// No field is transformed, so the result holds exactly these seven keys.
		webParam.setParameter("TransType", StringUtils.defaultIfEmpty(request.getParameter("TransType"), "0"));
		webParam.setParameter("rcvrMsg", StringUtils.defaultIfEmpty(request.getParameter("rcvrMsg"), ""));
		
		return webParam;
	}

}
