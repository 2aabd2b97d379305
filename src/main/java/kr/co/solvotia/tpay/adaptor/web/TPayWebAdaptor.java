/*
 * Runs one gateway transaction per doService call. It copies four common parameters and validates
 * them, gathers the rest through a common gatherer and a mode-specific one, runs the job-specific
 * validator and fills version and ID. It then builds an IoAdaptorService with request and response
 * templates, a socket transport and a secure-message processor, and returns its reply. The
 * job-specific classes are found in two static maps by a job key: the service mode alone, or the
 * mode plus "/" plus the pay method for PAY_SERVICE_CODE and ESCROW_SERVICE_CODE. A
 * ServiceException triggers a net-cancel callback before it becomes an error DTO, while any other
 * exception becomes an error DTO directly.
 */
package kr.co.solvotia.tpay.adaptor.web;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.SocketFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.callback.Callback;
import kr.co.solvotia.tpay.adaptor.callback.NetCancelCallback;
import kr.co.solvotia.tpay.adaptor.callback.ServiceExceptionCallbackHandler;
import kr.co.solvotia.tpay.adaptor.common.Constants;
import kr.co.solvotia.tpay.adaptor.error.ErrorMessageHandler;
import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.io.TPayIoAdaptorTransport;
import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.EventLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.message.MessageTemplateCreator;
import kr.co.solvotia.tpay.adaptor.message.id.CancelServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.CellPhoneItemConfirmServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.CellPhoneRegItemServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.CellPhoneSelfDeliverServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.CellPhoneSmsDeliverServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.EscrowBuyDecisionServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.EscrowBuyRejectServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.EscrowDelveryRegisterServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.MessageIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayBankServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayCardServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayCdBillPayServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayCdBillRgServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayCellPhoneServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayCpBillServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.message.id.PayVbankServiceIdVersionSetter;
import kr.co.solvotia.tpay.adaptor.secure.SecureMessageProcessor;
import kr.co.solvotia.tpay.adaptor.service.IoAdaptorService;
import kr.co.solvotia.tpay.adaptor.service.factory.ServiceFactory;
import kr.co.solvotia.tpay.adaptor.validator.BankBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.BuyDecisionBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.BuyRejectBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.BuyerMessageDataValidator;
import kr.co.solvotia.tpay.adaptor.validator.CancelBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.CardBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.CdBillPayBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.CdBillRgBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.CellPhoneBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.CellPhoneItemConfirmBodyValidator;
import kr.co.solvotia.tpay.adaptor.validator.CellPhoneRegItemBodyValidator;
import kr.co.solvotia.tpay.adaptor.validator.CellPhoneSelfDeliverBodyValidator;
import kr.co.solvotia.tpay.adaptor.validator.CellPhoneSmsDeliverBodyValidator;
import kr.co.solvotia.tpay.adaptor.validator.CommonMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.CpBillBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.DelveryRegisterBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.validator.GoodsMessageDataValidator;
import kr.co.solvotia.tpay.adaptor.validator.MerchantMessageDataValidator;
import kr.co.solvotia.tpay.adaptor.validator.ParameterSetValidator;
import kr.co.solvotia.tpay.adaptor.validator.VBankBodyMessageValidator;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;
import kr.co.solvotia.tpay.adaptor.web.param.CellPhoneWebParamGather;
import kr.co.solvotia.tpay.adaptor.web.param.PayCommonWebParamGather;
import kr.co.solvotia.tpay.adaptor.web.param.WebParamGather;
import kr.co.solvotia.tpay.adaptor.web.param.WebParamGatherFactory;

import org.apache.commons.lang.StringUtils;

/**
 * 가맹점 페이지(servlet, JSP)가 호출하는 진입점. 요청을 검증하고 IPG 서버에 전문을 송수신한 뒤
 * 응답(오류이면 ErrorCD, ErrorMsg)을 WebMessageDTO 로 돌려준다.
 */
public class TPayWebAdaptor {

	/**
	 * Keyed by SERVICE_MODE, then "/" and PayMethod for PY0 and EW0; filled once in the static
	 * block and only read afterwards.
	 */
	private static final Map<String, Class<? extends ParameterSetValidator>> BODY_VALIDATOR_CLASS_MAP = Collections
		.synchronizedMap(new HashMap<String, Class<? extends ParameterSetValidator>>());

	/**
	 * Holds the same fifteen keys as BODY_VALIDATOR_CLASS_MAP. A new job needs an entry in both
	 * maps, or it silently skips body validation or is sent without version and ID.
	 */
	private static final Map<String, Class<? extends MessageIdVersionSetter>> ID_VERSION_SETTER_CLASS_MAP = Collections
		.synchronizedMap(new HashMap<String, Class<? extends MessageIdVersionSetter>>());

	/**
	 * Read and written only inside the synchronized configureLog, so the check-then-set runs once
	 * even when the first requests arrive concurrently.
	 */
	private static boolean logConfigured = false;

	static {
		// A job key missing from this map is not rejected; doService simply skips body validation
		// for it.
		BODY_VALIDATOR_CLASS_MAP.put("PY0/CARD", CardBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("PY0/BANK", BankBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("PY0/VBANK", VBankBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("PY0/CELLPHONE", CellPhoneBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("PY0/CPBILL", CpBillBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("PY0/CDBILLRG", CdBillRgBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("PY0/CDBILLPAY", CdBillPayBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("CL0", CancelBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("EW0/DELVREG", DelveryRegisterBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("EW0/BUYDECN", BuyDecisionBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("EW0/BUYREJT", BuyRejectBodyMessageValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("CP0", CellPhoneRegItemBodyValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("CP1", CellPhoneSelfDeliverBodyValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("CP2", CellPhoneSmsDeliverBodyValidator.class);
		BODY_VALIDATOR_CLASS_MAP.put("CP4", CellPhoneItemConfirmBodyValidator.class);

		// These setters only write version and ID, which the header template then takes into the
		// front of the outgoing message.
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/CARD", PayCardServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/BANK", PayBankServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/VBANK", PayVbankServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/CELLPHONE", PayCellPhoneServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/CPBILL", PayCpBillServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/CDBILLRG", PayCdBillRgServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("PY0/CDBILLPAY", PayCdBillPayServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("CL0", CancelServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("EW0/DELVREG", EscrowDelveryRegisterServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("EW0/BUYDECN", EscrowBuyDecisionServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("EW0/BUYREJT", EscrowBuyRejectServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("CP0", CellPhoneRegItemServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("CP1", CellPhoneSelfDeliverServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("CP2", CellPhoneSmsDeliverServiceIdVersionSetter.class);
		ID_VERSION_SETTER_CLASS_MAP.put("CP4", CellPhoneItemConfirmServiceIdVersionSetter.class);
	}

	/**
	 * Each call works on a fresh DTO and fresh helper objects; only the static maps, the log flag
	 * and the parsed XML templates are shared between requests. Exceptions do not escape: both
	 * catch blocks return an ErrorMessageHandler result instead.
	 */
	public WebMessageDTO doService(HttpServletRequest request, HttpServletResponse response) {
		// Must run before any LogMode check below, so even the first request logs according to the
		// system properties.
		configureLog();

		WebMessageDTO requestDTO = new WebMessageDTO();
		try {
			TPayHttpServletRequestWrapper requestWrapper = new TPayHttpServletRequestWrapper(request);
			// A missing or empty value becomes "", so validators and map lookups see empty
			// strings, not null. For example, a pay request without a pay method gets a key ending
			// in "/", which matches no map entry.
			String[] commonKeys = { Constants.SERVICE_MODE, Constants.ENC_FLAG, Constants.PAY_METHOD, Constants.CURRENCY };
			for (String key : commonKeys) {
				requestDTO.setParameter(key, StringUtils.defaultIfEmpty(requestWrapper.getParameter(key), ""));
			}
			// Runs on the four common values alone, before any other request parameter is
			// gathered.
			new CommonMessageValidator().validate(requestDTO);

			String serviceMode = requestDTO.getParameter(Constants.SERVICE_MODE);
			String payMethod = requestDTO.getParameter(Constants.PAY_METHOD);
			requestDTO.add(new PayCommonWebParamGather().gather(requestWrapper, response));

			// 휴대폰 단계(CP0, CP1, CP2, CP4)는 WebParamGatherFactory 에 없으므로 휴대폰 수집기를 쓴다.
			WebParamGather webParamGather = serviceMode.startsWith("CP") ? new CellPhoneWebParamGather()
												: new WebParamGatherFactory().createParamGather(serviceMode, payMethod);
			// When no mode-specific gatherer applies, only the common parameters are collected and
			// the request goes on.
			if (webParamGather != null) {
				requestDTO.add(webParamGather.gather(requestWrapper, response));
			}

			// The merchant, goods and buyer checks apply only to PAY_SERVICE_CODE requests, and
			// they run before the job-specific body validator.
			if (Constants.PAY_SERVICE_CODE.equals(serviceMode)) {
				new MerchantMessageDataValidator().validate(requestDTO);
				new GoodsMessageDataValidator().validate(requestDTO);
				new BuyerMessageDataValidator().validate(requestDTO);
			}
			// 등록되지 않은 업무는 템플릿이 없으므로 IoAdaptorService 가 S001 로 처리한다.
			String jobKey = Constants.PAY_SERVICE_CODE.equals(serviceMode) || Constants.ESCROW_SERVICE_CODE.equals(serviceMode)
								? serviceMode + "/" + payMethod : serviceMode;
			// For example, CP1 is looked up as CP1 alone, while a PAY_SERVICE_CODE request with
			// method CARD is looked up as PY0/CARD, following the map keys above.
			Class<? extends ParameterSetValidator> validatorClass = BODY_VALIDATOR_CLASS_MAP.get(jobKey);
			if (validatorClass != null) {
				// newInstance needs a public no-argument constructor. Its checked exceptions fall
				// into the generic catch and become an error response without a net-cancel.
				validatorClass.newInstance().validate(requestDTO);
			}
			Class<? extends MessageIdVersionSetter> idVersionSetterClass = ID_VERSION_SETTER_CLASS_MAP.get(jobKey);
			if (idVersionSetterClass != null) {
				// Must run before service(), so the header fields version and ID are filled when
				// the message is built.
				idVersionSetterClass.newInstance().fillIdAndVersion(requestDTO);
			}

			// The result is cast to IoAdaptorService. Any other type throws ClassCastException,
			// which the generic catch turns into an error response.
			IoAdaptorService adaptorService = (IoAdaptorService) new ServiceFactory().createService(serviceMode);
			MessageTemplateCreator msgTemplateCreator = new MessageTemplateCreator();
			// 취소는 TID 에서 구한 지불수단을 쓴다.
			adaptorService.setRequestTemplateDocument(msgTemplateCreator.createRequestDocumentTemplate(serviceMode, requestDTO.getParameter(Constants.PAY_METHOD)));
			// Reads PAY_METHOD from the DTO again, rather than the local payMethod, so a value
			// added by the gatherers wins. Either template can be null when no XML message
			// matches; IoAdaptorService then fails with S001 or S002 later, as
			// IoAdaptorServiceTest shows.
			adaptorService.setResponseTemplateDocument(msgTemplateCreator.createResponseDocumentTemplate(serviceMode, requestDTO.getParameter(Constants.PAY_METHOD)));
			TPayIoAdaptorTransport transport = new TPayIoAdaptorTransport();
			// The transport receives only a default SocketFactory. The tests aim it at a server
			// through the TPAY_SERVER_HOST and TPAY_SERVER_PORT system properties.
			transport.setSocketFactory(SocketFactory.getDefault());
			adaptorService.setTransport(transport);
			adaptorService.registerSecureMessageProcessor(new SecureMessageProcessor());

			WebMessageDTO responseDTO = adaptorService.service(requestDTO);

			// The event record copies the request and takes only ResultCode and ResultMsg from the
			// response, with null turned into "". It is written only when service() returns
			// normally.
			if (LogMode.isEventLogable()) {
				WebMessageDTO eventDTO = new WebMessageDTO();
				eventDTO.add(requestDTO);
				eventDTO.setParameter("ResultCode", StringUtils.defaultString(responseDTO.getParameter("ResultCode")));
				eventDTO.setParameter("ResultMsg", StringUtils.defaultString(responseDTO.getParameter("ResultMsg")));
				EventLogJournal.getInstance().writeLog(eventDTO);
			}
			return responseDTO;
		} catch (ServiceException e) {
			// Logs the code and message, then passes the request DTO, filled as far as processing
			// got, and the exception to a net-cancel callback before the error DTO is built.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog(new StringBuilder("서비스 처리 중 예외가 발생하였습니다. : [").append(e.getErrorCode()).append("] ").append(e.getMessage()).toString());
			NetCancelCallback netCancelCallback = new NetCancelCallback();
			netCancelCallback.setWebMessageDTO(requestDTO);
			netCancelCallback.setServiceException(e);
			new ServiceExceptionCallbackHandler().doHandle(new Callback[] { netCancelCallback });
			return new ErrorMessageHandler().doHandle(e);
		} catch (Exception e) {
			// Other failures, such as reflection or cast errors, are logged and converted without
			// running the net-cancel callback.
			if (LogMode.isAppLogable()) AppLogJournal.getInstance().errorLog(new StringBuilder("처리 중 예외가 발생하였습니다. : ").append(e).toString());
			return new ErrorMessageHandler().doHandle(e);
		}
	}

	/**
	 * TPAY_LOG_HOME, APP_LOG, EVENT_LOG 시스템 속성으로 로그를 한 번만 설정한다.
	 */
	private static synchronized void configureLog() {
		if (logConfigured) {
			return;
		}
		// logHome is null when the property is unset, and it is passed to the journals as it is.
		String logHome = System.getProperty(Constants.TPAY_LOG_HOME);
		// Each log is switched on only by the exact string "true"; values such as "TRUE" or "yes"
		// leave it off.
		if ("true".equals(System.getProperty(Constants.APP_LOG))) {
			AppLogJournal.getInstance().setLogDirectoryPath(logHome);
			AppLogJournal.getInstance().initailize();
			LogMode.enableAppLogMode();
		}
		if ("true".equals(System.getProperty(Constants.EVENT_LOG))) {
			EventLogJournal.getInstance().setLogDirectoryPath(logHome);
			EventLogJournal.getInstance().configureEventLog4J();
			LogMode.enableEventLogMode();
		}
		// Set even when neither log is enabled, so later changes to the properties have no effect
		// in this class loader.
		logConfigured = true;
	}
}
