/*
 * Builds the parameter set for a cell-phone payment by copying seven request fields, each
 * defaulting to an empty string.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class CellPhoneWebParamGather implements WebParamGather
{

	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		String serverInfo                  = StringUtils.defaultIfEmpty(request.getParameter("ServerInfo"), "");
        webParam.setParameter("ServerInfo", serverInfo);
        
        String carrier                     = StringUtils.defaultIfEmpty(request.getParameter("Carrier"), "");
        webParam.setParameter("Carrier",    carrier);
        
        // The request's OTP is stored under SmsOTP, so code reading the result must use the new
        // name.
        String smsOTP                      = StringUtils.defaultIfEmpty(request.getParameter("OTP"), "");
        webParam.setParameter("SmsOTP", smsOTP);
        
        String cpID                        = StringUtils.defaultIfEmpty(request.getParameter("CPID"), "");
        webParam.setParameter("CPID", cpID);

        // DstAddr, Iden and Carrier are also collected by CpBillWebParamGather under the same
        // names, so both results can be read the same way for these keys.
        String dstAddr                       = StringUtils.defaultIfEmpty(request.getParameter("DstAddr"), "");
        webParam.setParameter("DstAddr", dstAddr);
        
        // EncodeTID is likewise renamed, to encodedTID with a lowercase first letter and a
        // trailing d.
        String encodeTID                   = StringUtils.defaultIfEmpty(request.getParameter("EncodeTID"), "");
        webParam.setParameter("encodedTID", encodeTID);
        
        String iden                   = StringUtils.defaultIfEmpty(request.getParameter("Iden"), "");
        webParam.setParameter("Iden", iden);
        
		return webParam;
	}

}
