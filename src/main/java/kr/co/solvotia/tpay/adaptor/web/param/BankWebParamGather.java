/*
 * Builds the parameter set for a bank payment by copying five request fields under the names later
 * code reads, turning missing or empty values into defaults so no stored value is null.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class BankWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		// defaultIfEmpty maps both a missing parameter (null) and an empty one to the fallback, so
		// the Hashtable never receives null.
		String hd_pi                        = StringUtils.defaultIfEmpty(request.getParameter("hd_pi"), "");
		String bankCode                     = StringUtils.defaultIfEmpty(request.getParameter("BankCode"), "");
		String receitType                   = StringUtils.defaultIfEmpty(request.getParameter("CashReceiptType"), "");
		String receitTypeNo                 = StringUtils.defaultIfEmpty(request.getParameter("ReceiptTypeNo"), "");
		// TransType falls back to "0" when absent, unlike the other four, which fall back to an
		// empty string.
		String transType                    = StringUtils.defaultIfEmpty(request.getParameter("TransType"), "0");

        // Two names change here: hd_pi is stored as BankEncData and CashReceiptType as
        // ReceiptType.
        webParam.setParameter("BankEncData", hd_pi);
        webParam.setParameter("BankCode", bankCode);
        webParam.setParameter("ReceiptType", receitType);
        webParam.setParameter("ReceiptTypeNo", receitTypeNo);
        webParam.setParameter("TransType", transType);
        
		return webParam;
	}

}
