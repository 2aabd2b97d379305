/*
 * Chooses and instantiates the parameter gatherer for a request. Three static maps, filled once in
 * the static initializer and wrapped as synchronized maps, key gatherer classes by pay method or
 * escrow action; createParamGather picks the map by service mode, looks up the class, and builds a
 * new instance on every call.
 */
package kr.co.solvotia.tpay.adaptor.web.param;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebParamGatherFactory {
	private static final Map<String, Class<? extends WebParamGather>> PAY_GATHER_CLASS_MAP = Collections
		.synchronizedMap(new HashMap<String, Class<? extends WebParamGather>>());
	
	private static final Map<String, Class<? extends WebParamGather>> CANCEL_GATHER_CLASS_MAP = Collections
		.synchronizedMap(new HashMap<String, Class<? extends WebParamGather>>());
	
	private static final Map<String, Class<? extends WebParamGather>> ESCROW_GATHER_CLASS_MAP = Collections
		.synchronizedMap(new HashMap<String, Class<? extends WebParamGather>>());
	
	static {
		PAY_GATHER_CLASS_MAP.put("BANK", BankWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("CARD", CardWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("VBANK", VBankWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("CELLPHONE", CellPhoneWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("CPBILL", CpBillWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("CDBILLRG", CdBillRgWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("CDBILLPAY", CdBillPayWebParamGather.class);
		
		CANCEL_GATHER_CLASS_MAP.put("CL0", CancelWebParamGather.class);
		
		ESCROW_GATHER_CLASS_MAP.put("DELVREG", DelveryRegisterWebParamGather.class);
		ESCROW_GATHER_CLASS_MAP.put("BUYDECN", BuyDecisionWebParamGather.class);
		ESCROW_GATHER_CLASS_MAP.put("BUYREJT", BuyRejectWebParamGather.class);
	}
	
	public WebParamGather createParamGather(String serviceMode, String payMethod) {		
		Class<? extends WebParamGather> webParamGatherClass = null;

		if (StringUtils.equals("PY0", serviceMode)) {
			webParamGatherClass = PAY_GATHER_CLASS_MAP.get(payMethod);
		} else if (StringUtils.equals("CL0", serviceMode)) {
			// Cancellation has one gatherer, so the lookup uses the fixed key CL0 and payMethod is
			// ignored.
			webParamGatherClass = CANCEL_GATHER_CLASS_MAP.get("CL0");
		} else if (StringUtils.equals("EW0", serviceMode)) {// Escrow
			webParamGatherClass = ESCROW_GATHER_CLASS_MAP.get(payMethod);
		}

		// Any other service mode, or a pay method absent from the chosen map, leaves the class
		// null and the caller gets null, e.g. PY0 with payMethod CASH.
		if (webParamGatherClass == null || !WebParamGather.class.isAssignableFrom(webParamGatherClass)) {
			return null;
		}
		
		try {
			// newInstance needs an accessible no-argument constructor; any failure surfaces as an
			// unchecked RuntimeException.
			return webParamGatherClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("As Creating WebParamGather Instance, Break out Exception.");
		}
	}
}
