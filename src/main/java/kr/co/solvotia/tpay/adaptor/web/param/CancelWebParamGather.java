/*
 * Builds the parameter set for a cancel request: it derives the payment method from the service
 * code embedded in the TID, then copies the cancel amount, password, message, IP and
 * partial-cancel code with empty-string defaults.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class CancelWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		
		String tid  = request.getParameter("TID");
		String svcCd = "";
		
		// service code is at positions 10-11 of the TID
		if (tid != null && tid.length() >= 30)
			svcCd = tid.substring(10, 12);
		// A TID that is absent or shorter than 30 characters leaves svcCd empty, so PayMethod ends
		// up empty.
		String payMethod = "";
		
		// For example, a TID whose characters at indexes 10 and 11 are "02" gives PayMethod
		// "BANK"; any code other than 01, 02 or 05 leaves it empty.
		if (StringUtils.equals("01", svcCd))
			payMethod = "CARD";
		else if (StringUtils.equals("02", svcCd))
			payMethod = "BANK";
		else if (StringUtils.equals("05", svcCd))
			payMethod = "CELLPHONE";
		
		webParam.setParameter("PayMethod",   payMethod);
		
		String cancelAmt                    = StringUtils.defaultIfEmpty(request.getParameter("CancelAmt"), "");
		webParam.setParameter("CancelAmt",   cancelAmt);
		
		String cancelPwd                    = StringUtils.defaultIfEmpty(request.getParameter("CancelPwd"), "");
		webParam.setParameter("CancelPwd",   cancelPwd);
		
		String cancelMsg                    = StringUtils.defaultIfEmpty(request.getParameter("CancelMsg"), "");
		webParam.setParameter("CancelMsg",   cancelMsg);
		
		String cancelIP                     = StringUtils.defaultIfEmpty(request.getParameter("CancelIP"), "");
		webParam.setParameter("CancelIP",    cancelIP);
		
		String partialCancelCode            = StringUtils.defaultIfEmpty(request.getParameter("PartialCancelCode"), "");
		// The stored key starts with a lowercase p, unlike the request name PartialCancelCode, so
		// readers must use partialCancelCode.
		webParam.setParameter("partialCancelCode", partialCancelCode);
		
		return webParam;
	}

}
