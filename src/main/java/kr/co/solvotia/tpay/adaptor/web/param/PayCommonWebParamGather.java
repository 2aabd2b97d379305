/*
 * Builds the payment fields shared by pay requests: nineteen request parameters are read one at a
 * time and stored in a fresh WebMessageDTO under the same names they arrive with. No value is
 * parsed or checked here, so amounts and counts stay strings and any validation falls to whatever
 * consumes the returned set. Each call makes its own DTO, so nothing is shared between requests.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class PayCommonWebParamGather implements WebParamGather {
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException {
			// Held as the concrete WebMessageDTO here, though it is returned through the
			// ParameterSet interface like the other gatherers.
			WebMessageDTO webParam = new WebMessageDTO();
			
			// Each field follows the same pattern: defaultIfEmpty turns a null (absent) or empty
			// parameter into an empty string, so the result always holds all nineteen keys, e.g. a
			// request without MallReserved yields MallReserved mapped to an empty string.
			String tid = StringUtils.defaultIfEmpty(request.getParameter("TID"), "");
			webParam.setParameter("TID", tid);
			
			String goodsCnt = StringUtils.defaultIfEmpty(request.getParameter("GoodsCnt"), "");
			webParam.setParameter("GoodsCnt", goodsCnt);
			
			String goodsName = StringUtils.defaultIfEmpty(request.getParameter("GoodsName"), "");
			webParam.setParameter("GoodsName", goodsName);
			
			// The local name differs, but the value goes in under the request's own key Amt.
			String goodsAmt = StringUtils.defaultIfEmpty(request.getParameter("Amt"), "");
			webParam.setParameter("Amt", goodsAmt);
			
			String moid = StringUtils.defaultIfEmpty(request.getParameter("Moid"), "");
			webParam.setParameter("Moid", moid);
			
			String mid = StringUtils.defaultIfEmpty(request.getParameter("MID"), "");
			webParam.setParameter("MID", mid);
			
			// Read into merchantKey but stored under LicenseKey, the name it arrived with.
			String merchantKey = StringUtils.defaultIfEmpty(request.getParameter("LicenseKey"), "");
			webParam.setParameter("LicenseKey", merchantKey);
			
			String mallIP = StringUtils.defaultIfEmpty(request.getParameter("MallIP"), "");
			webParam.setParameter("MallIP", mallIP);
			
			String userIP = StringUtils.defaultIfEmpty(request.getParameter("UserIP"), "");
			webParam.setParameter("UserIP", userIP);
			
			String mallReserved = StringUtils.defaultIfEmpty(request.getParameter("MallReserved"), "");
			webParam.setParameter("MallReserved", mallReserved);
			
			String retryURL = StringUtils.defaultIfEmpty(request.getParameter("RetryURL"), "");
			webParam.setParameter("RetryURL", retryURL);
			
			String mallUserID = StringUtils.defaultIfEmpty(request.getParameter("MallUserID"), "");
			webParam.setParameter("MallUserID", mallUserID);			
		
			String buyerName = StringUtils.defaultIfEmpty(request.getParameter("BuyerName"), "");
			webParam.setParameter("BuyerName", buyerName);
			
			String buyerAuthNum = StringUtils.defaultIfEmpty(request.getParameter("BuyerAuthNum"), "");
			webParam.setParameter("BuyerAuthNum", buyerAuthNum);
			
			String buyerTel = StringUtils.defaultIfEmpty(request.getParameter("BuyerTel"), "");
			webParam.setParameter("BuyerTel", buyerTel);
			
			String buyerEmail = StringUtils.defaultIfEmpty(request.getParameter("BuyerEmail"), "");
			webParam.setParameter("BuyerEmail", buyerEmail);
			
			String parentEmail = StringUtils.defaultIfEmpty(request.getParameter("ParentEmail"), "");
			webParam.setParameter("ParentEmail", parentEmail);
			
			String buyerAddr = StringUtils.defaultIfEmpty(request.getParameter("BuyerAddr"), "");
			webParam.setParameter("BuyerAddr", buyerAddr);
		
			String buyerPostNo = StringUtils.defaultIfEmpty(request.getParameter("BuyerPostNo"), "");
			webParam.setParameter("BuyerPostNo", buyerPostNo);
			
			return webParam;
			
	}
}
