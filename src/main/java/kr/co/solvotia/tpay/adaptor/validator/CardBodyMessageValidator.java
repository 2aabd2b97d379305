package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Checks card body parameters in a fixed order and throws on the first failure, so a request with
 * several problems reports only the first one. CardCode and CardInterest are always required.
 * Expiry and password are checked only when AuthFlag is "01".
 */
public class CardBodyMessageValidator implements BodyMessageValidator {
	/**
	 * Body message validation.
	 * 
	 * @exception ServiceException 필수값 누락 또는 형식 오류
	 */
	public void validate(ParameterSet<String, String> parameterSet) throws ServiceException {
		
		// 카드코드 검사
		if (StringUtils.isEmpty(parameterSet.getParameter("CardCode"))) {
			
			// StringUtils.isEmpty treats both null and "" as missing, so an absent key and an
			// empty value get the same V503.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc\ucf54\ub4dc \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V503", "\uce74\ub4dc\ucf54\ub4dc \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// 카드무이자여부 검사
		if (StringUtils.isEmpty(parameterSet.getParameter("CardInterest"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc \ubb34\uc774\uc790\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "\uce74\ub4dc \ubb34\uc774\uc790\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		//  유형-본인인증 요청
	    if(StringUtils.equals("01", parameterSet.getParameter("AuthFlag"))) {
	    	// KeyInCl 01 또는 11 이면 유효기간을 검사한다.
	        if (StringUtils.equals("01", parameterSet.getParameter("KeyInCl")) ||
	        		StringUtils.equals("11", parameterSet.getParameter("KeyInCl"))) {
		        // Reached only for AuthFlag "01" with KeyInCl "01" or "11". KeyInCl "11" therefore
		        // needs both a valid expiry and CardPwd.
		        if (StringUtils.isEmpty(parameterSet.getParameter("CardExpire"))) {
		        	if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc720\ud6a8\uae30\uac04 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
					throw new ServiceException("V510", "\uc720\ud6a8\uae30\uac04 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		        }
		        
		        /* 유효기간 형식 오류 처리 - 4자리가 아니면 오류 발생 */
		        String expireYYMM = parameterSet.getParameter("CardExpire");
		        // The length is checked before substring(2, 4), so a short value like "251" gets
		        // V511 instead of a StringIndexOutOfBoundsException.
		        if(expireYYMM.length() != 4) { // YYMM 4글자 인지 체크
		        	if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc720\ud6a8\uae30\uac04\uc740  4\uc790\ub9ac\uc5ec\uc57c \ud569\ub2c8\ub2e4.");
					throw new ServiceException("V511", "\uc720\ud6a8\uae30\uac04 \ud5c8\uc6a9\ud558\uc9c0 \uc54a\ub294 \uac12\uc744 \uc124\uc815\ud558\uc600\uc2b5\ub2c8\ub2e4.");
		        }
		        // The last two characters are read as the month. For example, "2512" gives 12 and
		        // passes, while "2513" gives 13 and fails. A non-digit value such as "25AB" gives 0
		        // and fails. The year part is never checked.
		        int nMonth = NumberUtils.toInt(expireYYMM.substring(2, 4));
		        // Leading zeros parse normally: "2501" gives 1, and "2500" gives 0, which is
		        // rejected.
		        if(nMonth < 1 || nMonth > 12) {
		        	if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc720\ud6a8\uae30\uac04\uc758 \uc6d4 \ud615\ud0dc\uac00 \uc798\ubabb \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4. 1\uc6d4\uc5d0\uc11c 12\uc6d4\uc0ac\uc774 \uc785\ub825 \uac00\ub2a5\ud569\ub2c8\ub2e4. \ud604 \uc785\ub825\uac12 :" +nMonth);
					throw new ServiceException("V512", "\uc720\ud6a8\uae30\uac04\uc758 \uc6d4 \ud615\ud0dc\uac00 \uc798\ubabb \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
		        }
	        } 
	        
	        // KeyInCl 11 : 카드비밀번호 인증이 들어오면 필수 데이터를 체크한다. 
	        if(StringUtils.equals("11", parameterSet.getParameter("KeyInCl"))) {
	        	//  카드비밀번호 : 본인인증시 필요 
	        	if(StringUtils.isEmpty(parameterSet.getParameter("CardPwd"))) {
	        		// Only presence is checked. The password's length and content are not
	        		// validated here.
	        		if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc \ube44\ubc00\ubc88\ud638\uac00 \uc785\ub825\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4. \ubcf8\uc778\uc778\uc99d\uc2dc \ube44\ubc00\ubc88\ud638\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.");
					throw new ServiceException("V513", "\uce74\ub4dc \ube44\ubc00\ubc88\ud638 \ubbf8\uc785\ub825 \uc624\ub958\uc785\ub2c8\ub2e4.");
	        	}
	        }
	    }
	    
	}
}
