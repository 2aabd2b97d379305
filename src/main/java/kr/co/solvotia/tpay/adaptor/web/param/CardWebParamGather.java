/*
 * Builds the parameter set for a card payment: plain card fields, a fixed AuthFlag, an AuthType
 * translated from ISP or MPI into a two-digit code, a CardType inferred from the buyer auth
 * number's length, then the MPI and ISP authentication results and TransType. Every copied value
 * passes through defaultIfEmpty, so none is null; the only field read raw is BuyerAuthNum, which
 * is itself not stored.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

public class CardWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		ParameterSet<String, String> webParam = new WebMessageDTO();
		
		// The first six card fields copy through unchanged, each empty when the request lacks it.
		String cardCode                  = StringUtils.defaultIfEmpty(request.getParameter("CardCode"), "");
		webParam.setParameter("CardCode", cardCode);
		
		String cardPwd                   = StringUtils.defaultIfEmpty(request.getParameter("CardPwd"), "");
		webParam.setParameter("CardPwd", cardPwd);
		
		String cardNo                    = StringUtils.defaultIfEmpty(request.getParameter("CardNum"), "");
		webParam.setParameter("CardNum", cardNo);
		
		String cardInterest              = StringUtils.defaultIfEmpty(request.getParameter("CardInterest"), "");
		webParam.setParameter("CardInterest", cardInterest);
		
		String cardQuota                 = StringUtils.defaultIfEmpty(request.getParameter("CardQuota"), "");
		webParam.setParameter("CardQuota", cardQuota);
		
		String expireDate                = StringUtils.defaultIfEmpty(request.getParameter("CardExpire"), "");
		webParam.setParameter("CardExpire", expireDate);
		
		// AuthFlag is always "0", whatever the request holds.
		webParam.setParameter("AuthFlag", "0");
		
		// ISP becomes "02" and MPI "03"; any other value, including empty, is stored unchanged, so
		// a request already sending a code passes it through.
		String authType                  = StringUtils.defaultIfEmpty(request.getParameter("AuthType"), "");
		if(authType.equals("ISP")){
			authType = "02";
		}else if(authType.equals("MPI")){
			authType = "03";	
		}
		webParam.setParameter("AuthType", authType);
		
		String keyinCl			 = StringUtils.defaultIfEmpty(request.getParameter("KeyInCl"), "");
		webParam.setParameter("KeyInCl", keyinCl);		

		// Read without a default so null can be tested; its value is used only to choose CardType.
		String buyerAuthNum              = request.getParameter("BuyerAuthNum");
		String cardType = "";
		
		// a 10-digit auth number marks a corporate card
		if (buyerAuthNum != null && buyerAuthNum.length() == 10)
			cardType  = "02";
		else
			cardType = "01";
		
		// For example, BuyerAuthNum "1234567890" (10 characters) gives "02", while a 6-character
		// value, an empty one or none gives "01"; only the length decides, and the characters are
		// not checked.
		webParam.setParameter("CardType", cardType);
		
		// MPI 인증 결과
		String eci                       = StringUtils.defaultIfEmpty(request.getParameter("CardECI"), "");
		String xid                       = StringUtils.defaultIfEmpty(request.getParameter("CardXID"), "");
		String cavv                      = StringUtils.defaultIfEmpty(request.getParameter("CardCAVV"), "");
		String joinCode                  = StringUtils.defaultIfEmpty(request.getParameter("JoinCode"), "");
		
		webParam.setParameter("CardECI", eci);
		webParam.setParameter("CardXID", xid);
		webParam.setParameter("CardCAVV", cavv);
		webParam.setParameter("JoinCode", joinCode);
		
		// ISP 인증 결과
		String kvpPgid                   = StringUtils.defaultIfEmpty(request.getParameter("ISPPGID"), "");
		String kvpCardCode               = StringUtils.defaultIfEmpty(request.getParameter("ISPCode"), "");
		String kvpSessionKeyEnc          = StringUtils.defaultIfEmpty(request.getParameter("ISPSessionKey"), "");
		String kvpEncData                = StringUtils.defaultIfEmpty(request.getParameter("ISPEncData"), "");
		// Locals use a KVP prefix while the request and stored names use ISP; the stored keys
		// match the request names exactly.
		String KVP_NOINT_INF             = StringUtils.defaultIfEmpty(request.getParameter("ISP_NOINT_INF"), "");
		String KVP_QUOTA_INF             = StringUtils.defaultIfEmpty(request.getParameter("ISP_QUOTA_INF"), "");
		String KVP_NOINT                 = StringUtils.defaultIfEmpty(request.getParameter("ISP_NOINT"), "");
		String KVP_QUOTA                 = StringUtils.defaultIfEmpty(request.getParameter("ISP_QUOTA"), "");
		String KVP_CARDCODE              = StringUtils.defaultIfEmpty(request.getParameter("ISP_CARDCODE"), "");
		String KVP_CONAME                = StringUtils.defaultIfEmpty(request.getParameter("ISP_CONAME"), "");
		
		webParam.setParameter("ISPPGID", kvpPgid);
		webParam.setParameter("ISPCode", kvpCardCode);
		
		webParam.setParameter("ISPSessionKey", kvpSessionKeyEnc);
		webParam.setParameter("ISPEncData", kvpEncData);
		
		webParam.setParameter("ISP_NOINT_INF", KVP_NOINT_INF);
		webParam.setParameter("ISP_QUOTA_INF", KVP_QUOTA_INF);
		webParam.setParameter("ISP_NOINT", KVP_NOINT);
		webParam.setParameter("ISP_QUOTA", KVP_QUOTA);
		webParam.setParameter("ISP_CARDCODE", KVP_CARDCODE);
		webParam.setParameter("ISP_CONAME", KVP_CONAME);
		
		// TransType defaults to "0" rather than empty, matching the bank and card bill-pay
		// gatherers.
		String transType                 = StringUtils.defaultIfEmpty(request.getParameter("TransType"), "0");
		webParam.setParameter("TransType", transType);
		
		return webParam;
	}

}
