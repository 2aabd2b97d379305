/*
 * Copies three escrow delivery-registration fields from the request into a new WebMessageDTO,
 * renaming each key to a lower-camel form; the factory maps escrow code DELVREG to this class.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class DelveryRegisterWebParamGather implements WebParamGather {
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException {
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		// A missing or empty parameter is stored as an empty string, so every key is always
		// present in the result.
		webParam.setParameter("deliveryCoNm", StringUtils.defaultIfEmpty(request.getParameter("DeliveryCoNm"), ""));
		webParam.setParameter("invoiceNum", StringUtils.defaultIfEmpty(request.getParameter("InvoiceNum"), ""));
		webParam.setParameter("registerName", StringUtils.defaultIfEmpty(request.getParameter("RegisterName"), ""));
		
		return webParam;
	}
}
