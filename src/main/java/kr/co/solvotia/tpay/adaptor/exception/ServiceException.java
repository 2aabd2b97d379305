package kr.co.solvotia.tpay.adaptor.exception;

/**
 * 서비스 처리 중 발생한 오류를 오류코드(ErrorCodes)와 메시지로 전달하는 예외
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public ServiceException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
