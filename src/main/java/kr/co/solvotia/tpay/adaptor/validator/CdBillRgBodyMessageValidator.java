/*
 * Validates a card billing registration request in a fixed order. CardType, CardCode and CardNum
 * must be present. CardExpire must then be four characters whose last two parse to a month from 1
 * to 12. After that, CardQuota, CardInterest, autoPayCl, billType, reqType and authFlg must be
 * present. The first failing check logs an error when app logging is enabled and throws a
 * ServiceException with a code and message. On success nothing is returned or changed.
 */
package kr.co.solvotia.tpay.adaptor.validator;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Card batch Body Message Validator
 * <p>카드 정기 결제 Parameter 검증.</p>
 */
public class CdBillRgBodyMessageValidator implements BodyMessageValidator {

	/* (non-Javadoc)
	 * @see kr.co.solvotia.tpay.adaptor.validator.BodyMessageValidator#validate(kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet)
	 */
	@Override
	public void validate(ParameterSet<String, String> parameterSet) throws ServiceException {

		// CardType 카드형태
		if (StringUtils.isEmpty(parameterSet.getParameter("CardType"))) {
			
			// Every check in this method uses the same pattern: the log line is written only when
			// LogMode allows it, while the exception is thrown regardless.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc\ud615\ud0dc \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V501", "\uce74\ub4dc\ud615\ud0dc \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// 결제구분(카드코드)
		if (StringUtils.isEmpty(parameterSet.getParameter("CardCode"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc\ucf54\ub4dc \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V503", "\uce74\ub4dc\ucf54\ub4dc \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// 카드번호
		if (StringUtils.isEmpty(parameterSet.getParameter("CardNum"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc\ubc88\ud638 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// V503 is used for both the card code check and the card number check, so only the
			// message text tells them apart.
			throw new ServiceException("V503", "\uce74\ub4dc\ubc88\ud638 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		
	    /* 유효기간 체크에 필요한 변수 */
	    int nMonth = 0;

		// 유효기간
        if (StringUtils.isEmpty(parameterSet.getParameter("CardExpire"))) {
        	// CardExpire is required here on every request. In CardBodyMessageValidator it is
        	// checked only when AuthFlag is "01" and KeyInCl is "01" or "11".
        	if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc720\ud6a8\uae30\uac04 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V510", "\uc720\ud6a8\uae30\uac04 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
        }
        
        /* 유효기간 형식 오류 처리 - 4자리가 아니면 오류 발생 */
        String expireYYMM = parameterSet.getParameter("CardExpire");
        // The emptiness check above guarantees that expireYYMM is non-null here, and this length
        // test keeps substring(2, 4) within range. Inputs such as "27091" or "279" stop with V511.
        if(expireYYMM.length() != 4) { // YYMM 4글자 인지 체크
        	if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc720\ud6a8\uae30\uac04\uc740  4\uc790\ub9ac\uc5ec\uc57c \ud569\ub2c8\ub2e4.");
			throw new ServiceException("V511", "\uc720\ud6a8\uae30\uac04 \ud5c8\uc6a9\ud558\uc9c0 \uc54a\ub294 \uac12\uc744 \uc124\uc815\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        }
        // For example, "2709" gives month 9 and passes. Non-numeric month characters give 0 and
        // fail.
        nMonth = NumberUtils.toInt(expireYYMM.substring(2, 4));
        // Month "00" and any value from 13 up fail. A non-numeric pair also fails because toInt
        // returns 0 when parsing fails. The logged text appends the parsed value, so "27AB" logs 0
        // rather than the raw characters.
        if(nMonth < 1 || nMonth > 12) {
        	if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc720\ud6a8\uae30\uac04\uc758 \uc6d4 \ud615\ud0dc\uac00 \uc798\ubabb \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4. 1\uc6d4\uc5d0\uc11c 12\uc6d4\uc0ac\uc774 \uc785\ub825 \uac00\ub2a5\ud569\ub2c8\ub2e4. \ud604 \uc785\ub825\uac12 :" +nMonth);
			throw new ServiceException("V512", "\uc720\ud6a8\uae30\uac04\uc758 \uc6d4 \ud615\ud0dc\uac00 \uc798\ubabb \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
        }
		
		//  카드할부개월
		if (StringUtils.isEmpty(parameterSet.getParameter("CardQuota"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc \ud560\ubd80\uac1c\uc6d4 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// The remaining six checks all throw V505, so the order of these blocks decides which
			// missing field is reported when several are absent.
			throw new ServiceException("V505", "\uce74\ub4dc \ud560\ubd80\uac1c\uc6d4 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 카드무이자여부
		if (StringUtils.isEmpty(parameterSet.getParameter("CardInterest"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uce74\ub4dc \ubb34\uc774\uc790\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "\uce74\ub4dc \ubb34\uc774\uc790\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 자동결제여부
		if (StringUtils.isEmpty(parameterSet.getParameter("autoPayCl"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc790\ub3d9\uacb0\uc81c\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "\uc790\ub3d9\uacb0\uc81c\uc5ec\ubd80 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// 빌링타입(billType)
		if (StringUtils.isEmpty(parameterSet.getParameter("billType"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\ube4c\ub9c1\ud0c0\uc785 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "\ube4c\ub9c1\ud0c0\uc785 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}

		// 요청타입(reqType)
		if (StringUtils.isEmpty(parameterSet.getParameter("reqType"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc694\uccad\ud0c0\uc785 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			throw new ServiceException("V505", "\uc694\uccad\ud0c0\uc785 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// 인증타입(authFlg)
		if (StringUtils.isEmpty(parameterSet.getParameter("authFlg"))) {
			
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog("\uc778\uc99d\ud0c0\uc785 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
			// authFlg is only checked for presence, and none of its values changes which other
			// fields are required in this method.
			throw new ServiceException("V505", "\uc778\uc99d\ud0c0\uc785 \ubbf8\uc124\uc815 \uc624\ub958\uc785\ub2c8\ub2e4.");
		}
		
		// Reaching this line means all ten parameters passed and CardExpire has a valid month.
		return;
	}
}
