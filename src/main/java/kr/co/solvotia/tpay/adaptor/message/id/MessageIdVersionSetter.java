package kr.co.solvotia.tpay.adaptor.message.id;

import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

/**
 * 업무별 전문 버전(version)과 ID를 설정한다.
 */
public interface MessageIdVersionSetter {
	public void fillIdAndVersion(WebMessageDTO webMessageDTO);
}
