/*
 * Gathers virtual-account fields from the request into a new WebMessageDTO, storing several under
 * keys that differ from the request names, such as BankCode as VbankBankCode and CashReceiptType
 * as ReceiptType.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class VBankWebParamGather implements WebParamGather {
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException {
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		String bankCode = StringUtils.defaultIfEmpty(request.getParameter("BankCode"), "");
		webParam.setParameter("VbankBankCode", bankCode);
		
		String vbankAccountName = StringUtils.defaultIfEmpty(request.getParameter("VbankAccountName"), "");
		// An absent or empty VbankAccountName falls back to BuyerName; if both are missing the
		// stored value is an empty string, and if only BuyerName is sent, say as A, then A is
		// stored.
		if(StringUtils.isEmpty(vbankAccountName)) {
			vbankAccountName = StringUtils.defaultIfEmpty(request.getParameter("BuyerName"), "");
		}
		webParam.setParameter("VBankAccountName", vbankAccountName);
		
		String cashReceitType = StringUtils.defaultIfEmpty(request.getParameter("CashReceiptType"), "");
		webParam.setParameter("ReceiptType", cashReceitType);
		
		String receitTypeNo = StringUtils.defaultIfEmpty(request.getParameter("ReceiptTypeNo"), "");
		webParam.setParameter("ReceiptTypeNo", receitTypeNo);
		
		String vbankExpDate = StringUtils.defaultIfEmpty(request.getParameter("VbankExpDate"), "");
		webParam.setParameter("vbankExpDate", vbankExpDate);
		
		// Unlike the other fields, an absent or empty TransType defaults to 0 rather than an empty
		// string.
		String transType = StringUtils.defaultIfEmpty(request.getParameter("TransType"), "0");
		webParam.setParameter("TransType", transType);
		
		return webParam;
	}
}
