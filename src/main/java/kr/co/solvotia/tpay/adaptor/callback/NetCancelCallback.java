/*
 * Sends a cancel request after a pay request has failed with certain error codes. The caller sets
 * the original request DTO and the caught ServiceException, then calls doCallback. doCallback
 * first checks that the service mode is the pay code and that the error code is in a fixed set. It
 * then copies fields from the original request into a new cancel DTO, builds cancel templates and
 * a socket transport, and sends the request. A ServiceException from the cancel itself is logged,
 * not rethrown.
 */
package kr.co.solvotia.tpay.adaptor.callback;

import java.util.HashSet;
import java.util.Set;

import javax.net.SocketFactory;

import kr.co.solvotia.tpay.adaptor.common.Constants;
import kr.co.solvotia.tpay.adaptor.common.ErrorCodes;
import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.io.TPayIoAdaptorTransport;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.message.MessageTemplateCreator;
import kr.co.solvotia.tpay.adaptor.service.IoAdaptorService;
import kr.co.solvotia.tpay.adaptor.service.factory.ServiceFactory;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import net.infobank.mnbank.pg.document.model.Document;

import org.apache.commons.lang.StringUtils;

public class NetCancelCallback implements Callback {

	/**
	 * Original request parameters; must be set before doCallback, as both the check and the field
	 * copy read it.
	 */
	private WebMessageDTO webMessageDTO;
	/**
	 * Error that ended the pay request; its code decides whether a cancel is sent, and it is read
	 * only when the service mode is the pay code.
	 */
	private ServiceException serviceException;
	
	/**
	 * Filled once in the static block below and only read afterwards, through contains.
	 */
	private static final Set<String> NETCANCEL_TARGET_ERROR_CODES = new HashSet<String>();
	
	/**
	 * error codes that trigger a net cancel
	 */
	static {
		NETCANCEL_TARGET_ERROR_CODES.add( ErrorCodes.S002 );
		NETCANCEL_TARGET_ERROR_CODES.add( ErrorCodes.X003 );
		NETCANCEL_TARGET_ERROR_CODES.add( ErrorCodes.T001 );
		NETCANCEL_TARGET_ERROR_CODES.add( ErrorCodes.T002 );
		NETCANCEL_TARGET_ERROR_CODES.add( ErrorCodes.T003 );
	}
	

	/**
	 * setter WebMessageDTO
	 * @param webMessageDTO
	 */
	public void setWebMessageDTO(WebMessageDTO webMessageDTO) {
		this.webMessageDTO = webMessageDTO;
	}
	
	/**
	 * setter ServiceException
	 * @param serviceException
	 */
	public void setServiceException(ServiceException serviceException) {
		this.serviceException = serviceException;
	}

	/**
	 * sends a net cancel request for the failed payment
	 */
	@Override
	public void doCallback() {

		// Only ServiceException is caught; a runtime exception, such as one from an unset field,
		// escapes and stops the handler's loop before later callbacks.
		try {
			// netCancel
			if( this.isServiceExceptionTargetNetCancel() ) {
				
				WebMessageDTO requestMsgDTO = new WebMessageDTO();
				
				// Version and ID are fixed, and joined they give IPG01IPGC1, the same string as
				// Constants.IPG01IPGC1.
				requestMsgDTO.setParameter(Constants.VERSION, "IPG01");
				requestMsgDTO.setParameter(Constants.ID, "IPGC1");
				requestMsgDTO.setParameter(Constants.TID, webMessageDTO.getParameter(Constants.TID));
				requestMsgDTO.setParameter(Constants.ENC_FLAG, webMessageDTO.getParameter(Constants.ENC_FLAG));
				requestMsgDTO.setParameter(Constants.PAY_METHOD, webMessageDTO.getParameter(Constants.PAY_METHOD));
				// The cancel amount is the original Amt, so the whole amount is cancelled; for
				// example, Amt 15000 gives CancelAmt 15000.
				requestMsgDTO.setParameter(Constants.CANCEL_AMT, webMessageDTO.getParameter(Constants.GOODS_AMT));
				requestMsgDTO.setParameter(Constants.CANCEL_MSG, "망취소");
				requestMsgDTO.setParameter(Constants.MID, webMessageDTO.getParameter(Constants.MID));
				requestMsgDTO.setParameter(Constants.CANCEL_PWD, "");
				requestMsgDTO.setParameter(Constants.MERCHANT_KEY, webMessageDTO.getParameter(Constants.MERCHANT_KEY));
				// The cancel IP is the mall IP sent with the original request.
				requestMsgDTO.setParameter(Constants.CANCEL_IP, webMessageDTO.getParameter(Constants.MALL_IP));
				requestMsgDTO.setParameter(Constants.NET_CANCEL_CODE, "1");
				
				MessageTemplateCreator msgTemplateCreator = new MessageTemplateCreator();
				Document cancelRequestDocument = msgTemplateCreator.createRequestDocumentTemplate(Constants.CANCEL_SERVICE_CODE, "");
				Document cancelResponseDocument = msgTemplateCreator.createResponseDocumentTemplate(Constants.CANCEL_SERVICE_CODE, "");
				
				IoAdaptorService adaptorService = (IoAdaptorService)(new ServiceFactory()).createService(Constants.CANCEL_SERVICE_CODE);
				
				adaptorService.setRequestTemplateDocument(cancelRequestDocument);
				adaptorService.setResponseTemplateDocument(cancelResponseDocument);
				
				TPayIoAdaptorTransport mnBankIoAdaptorTransport = new TPayIoAdaptorTransport();
				// Uses the JVM default SocketFactory.
				mnBankIoAdaptorTransport.setSocketFactory(SocketFactory.getDefault());
				adaptorService.setTransport(mnBankIoAdaptorTransport);
				
				// The response is not examined; a failed cancel shows only as a thrown
				// ServiceException.
				adaptorService.service(requestMsgDTO);
				
			}
		} catch ( ServiceException e ) {
			// Logged only when app logging is on and never rethrown, so the handler goes on to the
			// next callback.
			if ( LogMode.isAppLogable() ) {
				AppLogJournal.getInstance().errorLog( new StringBuilder("망상 취소시 예외가 발생하였습니다. :").append( e.getMessage() ).toString() );
			}
		}
	}
	
	/**
	 * is exception target error code
	 * @return boolean
	 */
	private boolean isServiceExceptionTargetNetCancel() {
		
		// StringUtils.equals is null-safe, so a missing SERVICE_MODE gives false and no cancel;
		// mode PY0 with code T002 gives true, while mode CL0 gives false whatever the code.
		if ( StringUtils.equals(Constants.PAY_SERVICE_CODE, webMessageDTO.getParameter(Constants.SERVICE_MODE) ) ) {
			// A null error code is simply not found by HashSet.contains.
			String errorCode = serviceException.getErrorCode();
			if ( NETCANCEL_TARGET_ERROR_CODES.contains( errorCode ) ) {
				return true;
			}
			return false;
		}
		
		return false;
	}
}
