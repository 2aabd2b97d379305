/*
 * Adds no behaviour to HttpServletRequestWrapper, so every call goes straight to the request
 * passed to the constructor.
 */
package kr.co.solvotia.tpay.adaptor.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 가맹점 페이지의 요청을 감싸 WebParamGather에 넘긴다.
 */
public class TPayHttpServletRequestWrapper extends HttpServletRequestWrapper {

	public TPayHttpServletRequestWrapper(HttpServletRequest request) {
		super(request);
	}
}
