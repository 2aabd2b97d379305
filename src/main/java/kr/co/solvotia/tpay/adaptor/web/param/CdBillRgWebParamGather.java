/*
 * Copies fifteen card billing fields from the request under identical names, each defaulting to an
 * empty string, with no translation or validation. Unlike CardWebParamGather, CardType is taken
 * straight from the request rather than inferred from an auth number, and no TransType or AuthFlag
 * is set.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class CdBillRgWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		webParam.setParameter("CardType",     StringUtils.defaultIfEmpty(request.getParameter("CardType"), ""));
		webParam.setParameter("CardCode",     StringUtils.defaultIfEmpty(request.getParameter("CardCode"), ""));
		webParam.setParameter("CardNum",      StringUtils.defaultIfEmpty(request.getParameter("CardNum"), ""));
		webParam.setParameter("CardExpire",   StringUtils.defaultIfEmpty(request.getParameter("CardExpire"), ""));
		// CardCvc is collected only by this gatherer; CardWebParamGather does not read it.
		webParam.setParameter("CardCvc",      StringUtils.defaultIfEmpty(request.getParameter("CardCvc"), ""));
		webParam.setParameter("CardPwd",      StringUtils.defaultIfEmpty(request.getParameter("CardPwd"), ""));
		webParam.setParameter("CardQuota",     StringUtils.defaultIfEmpty(request.getParameter("CardQuota"), ""));
		webParam.setParameter("CardInterest", StringUtils.defaultIfEmpty(request.getParameter("CardInterest"), ""));
		// The charge dates are stored as raw strings; neither their format nor the order of start
		// and end is checked.
		webParam.setParameter("ChargeStartDate", StringUtils.defaultIfEmpty(request.getParameter("ChargeStartDate"), ""));
		webParam.setParameter("ChargeEndDate", StringUtils.defaultIfEmpty(request.getParameter("ChargeEndDate"), ""));
		webParam.setParameter("ChargeDate", StringUtils.defaultIfEmpty(request.getParameter("ChargeDate"), ""));
		webParam.setParameter("autoPayCl", StringUtils.defaultIfEmpty(request.getParameter("autoPayCl"), ""));
		webParam.setParameter("billType", StringUtils.defaultIfEmpty(request.getParameter("billType"), ""));

		// reqType and authFlg keep lowercase names, so readers must use those exact keys; authFlg
		// is a separate key from the AuthFlag the card gatherer sets.
		webParam.setParameter("reqType",      StringUtils.defaultIfEmpty(request.getParameter("reqType"), ""));
		webParam.setParameter("authFlg", StringUtils.defaultIfEmpty(request.getParameter("authFlg"), ""));

		return webParam;
	}

}
