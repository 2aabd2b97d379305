<%@ page contentType="text/plain; charset=UTF-8" import="java.util.Iterator, kr.co.solvotia.tpay.adaptor.web.TPayWebAdaptor, kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO" %><%
	// 가맹점 결제 페이지 예제: 폼 값을 TPayWebAdaptor 에 넘기고 응답 값을 그대로 출력한다.
	request.setCharacterEncoding("UTF-8");
	WebMessageDTO result = new TPayWebAdaptor().doService(request, response);
	for (Iterator<String> keys = result.keys(); keys.hasNext();) {
		String key = keys.next();
		out.println(key + "=" + result.getParameter(key));
	}
%>
