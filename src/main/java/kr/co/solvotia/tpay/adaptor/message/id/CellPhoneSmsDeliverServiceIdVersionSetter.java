/*
 * Sets the request's version to IPG01 and its ID to CPE01; TPayWebAdaptor uses it for job key CP2.
 */
package kr.co.solvotia.tpay.adaptor.message.id;

import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

public class CellPhoneSmsDeliverServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO webMessageDTO) {
		webMessageDTO.setParameter("version", "IPG01");
		webMessageDTO.setParameter("ID", "CPE01");
	}

}
