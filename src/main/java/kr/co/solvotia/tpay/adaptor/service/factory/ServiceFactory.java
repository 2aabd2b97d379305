/*
 * Chooses the Service that handles a web message; the serviceMode argument is accepted but not
 * read.
 */
package kr.co.solvotia.tpay.adaptor.service.factory;

import kr.co.solvotia.tpay.adaptor.exception.ServiceException;
import kr.co.solvotia.tpay.adaptor.service.IoAdaptorService;
import kr.co.solvotia.tpay.adaptor.service.Service;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

public class ServiceFactory {
	
	public Service<WebMessageDTO, WebMessageDTO> createService(String serviceMode) throws ServiceException {
		
		// Each call builds a new IoAdaptorService, so callers never share one instance.
		return new IoAdaptorService();
	}
	
}
