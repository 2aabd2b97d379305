/*
 * Returns a fresh, empty parameter set for a buy-reject request; nothing is read from the request,
 * so the result holds no parameters and no loop groups.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.web.TPayHttpServletRequestWrapper;
import kr.co.solvotia.tpay.adaptor.web.dto.ParameterSet;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

public class BuyRejectWebParamGather implements WebParamGather
{
	public ParameterSet<String, String> gather(TPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException
	{
		WebMessageDTO webMessageDTO = new WebMessageDTO();

		return webMessageDTO;
	}
}
