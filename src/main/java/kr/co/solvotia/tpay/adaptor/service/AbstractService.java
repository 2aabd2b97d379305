/*
 * Defines the request cycle for services that build, send and parse byte messages: subclasses
 * supply the three steps and service chains them in a fixed order. The bytes of each stage, or the
 * parsed result, are logged only when application logging is enabled.
 */
package kr.co.solvotia.tpay.adaptor.service;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.io.Sendable;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.message.MessageCreator;
import kr.co.solvotia.tpay.adaptor.message.MessageParser;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

/*
 * Implemeted programming style is follow TM(Template method) pattern.
 */
public abstract class AbstractService implements
											Service<WebMessageDTO, WebMessageDTO>, 
											MessageCreator<byte[], WebMessageDTO>, 
											Sendable<byte[], byte[]>,
											MessageParser<WebMessageDTO, byte[]>
{
	/**
	 * A ServiceException from any step ends the cycle, so nothing is sent if building fails.
	 * Logged bytes are decoded with the platform default charset.
	 */
	@Override
	public WebMessageDTO service(WebMessageDTO inParam) throws ServiceException {
		byte[] requestBytes = createMessage(inParam);
		
		if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("request bytes -> [").append(new String(requestBytes)).append("]").toString());
		byte[] responseBytes = send(requestBytes);
		if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("response bytes -> [").append(new String(responseBytes)).append("]").toString());
		WebMessageDTO responseDTO = parseMessage(responseBytes);
		if (LogMode.isAppLogable()) AppLogJournal.getInstance().writeLog(new StringBuilder("result of receive message parsing  -> [").append(responseDTO).append("]").toString());
		return responseDTO;
	}
}
