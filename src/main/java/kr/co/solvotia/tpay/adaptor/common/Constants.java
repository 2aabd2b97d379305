/*
 * Holds shared constants: parameter names used as keys in request DTOs, the values some of those
 * keys take (pay methods, service codes, card types), message IDs, socket settings and log names.
 * The class is abstract with only static members, so code reads them as Constants.X. Since they
 * are compile-time constants, their values are copied into each class that uses them. A changed
 * value therefore takes effect in a using class only after that class is recompiled.
 */
package kr.co.solvotia.tpay.adaptor.common;

/**
 * tPay에서 사용하는 상수들
 */
public abstract class Constants {

	/**
	 * Server hosts for production, development and local use, plus the adaptor's listen port; the
	 * development and local entries hold the same value.
	 */
	public static final String TPAY_DOMAIN_NAME = "203.0.113.10";	
	public static final String TPAY_DEV_DOMAIN_NAME = "172.16.10.20";
	public static final String TPAY_LOCAL_DOMAIN_NAME = "172.16.10.20";
	public static final int TPAY_ADAPTOR_LISTEN_PORT = 9001;
	
	/**
	 * PayMethod is the key and the constants after it are values it can hold; NetCancelCallback
	 * copies this key unchanged from the original request into the cancel request.
	 */
	public static final String PAY_METHOD = "PayMethod";
	public static final String CARD_PAY_METHOD = "CARD";
	public static final String BANK_PAY_METHOD = "BANK";
	public static final String VBANK_PAY_METHOD = "VBANK";
	public static final String CELLPHONE_PAY_METHOD = "CELLPHONE";
	public static final String CPBILL_PAY_METHOD = "CPBILL";
	public static final String RECEIPT_PAY_METHOD = "CASHRCPT";
	public static final String CDBILLRG_PAY_METHOD = "CDBILLRG";
	public static final String CDBILLPAY_PAY_METHOD = "CDBILLPAY";
	
	/**
	 * Escrow action values; like the pay method values, they are upper-case strings matched
	 * exactly.
	 */
	public static final String ESCROW_DELIVERY_REGISTER = "DELVREG";
	public static final String ESCROW_BUY_DECISION = "BUYDECN";
	public static final String ESCROW_BUY_REJECT = "BUYREJT";
	
	/**
	 * SERVICE_MODE is the key and the codes below are its values; NetCancelCallback cancels only
	 * when this key equals PY0, and builds its cancel under CL0.
	 */
	public static final String SERVICE_MODE = "SERVICE_MODE";
	
	public static final String PAY_SERVICE_CODE = "PY0";
	public static final String CANCEL_SERVICE_CODE = "CL0";
	public static final String CELLPHONE_REG_ITEM = "CP0";
	public static final String CELLPHONE_SELF_DLVER = "CP1";
	public static final String CELLPHONE_SMS_DLVER = "CP2";
	public static final String CELLPHONE_ITEM_CONFM = "CP4";
	public static final String ESCROW_SERVICE_CODE = "EW0";
	
	/**
	 * Parameter names used as keys; a constant's name and value can differ, for example GOODS_AMT
	 * is the key Amt and MERCHANT_KEY is LicenseKey.
	 */
	public static final String VERSION = "version";
	public static final String ENC_FLAG = "EncFlag";
	public static final String GOODS_CNT = "GoodsCnt";
	public static final String GOODS_NAME = "GoodsName";
	public static final String GOODS_AMT = "Amt";
	public static final String MOID = "Moid";
	public static final String CURRENCY = "Currency";
	public static final String MID = "MID";
	public static final String MERCHANT_KEY = "LicenseKey";
	public static final String MALL_IP = "MallIP"; 
	public static final String RETURN_URL = "ReturnURL";
	public static final String MALL_USER_ID = "MallUserID";
	
	public static final String BUYER_NAME = "BuyerName";
	public static final String BUYER_AUTH_NO = "BuyerAuthNum";
	public static final String BUYER_TEL = "BuyerTel";
	public static final String BUYER_EMAIL = "BuyerEmail";
	public static final String PARENT_EMAIL = "ParentEmail";
	public static final String BUYER_ADDRESS = "BuyerAddr";
	public static final String BUYER_POST_NO = "BuyerPostNo";
	
	public static final String CARD_TYPE = "CardType";
	public static final String CARD_CODE = "CardCode";
	public static final String CARD_NO = "CardNum";
	public static final String CARD_AUTH_FLAG = "AuthFlag";
	public static final String CARD_KEYIN_CL = "KeyInCl";
	public static final String CARD_AUTH_TYPE = "AuthType";
	public static final String CARD_QUOTA = "CardQuota";
	public static final String CARD_INTEREST = "CardInterest";
	public static final String CARD_EXPIRE = "CardExpire";
	public static final String CARD_PWD = "CardPwd";
	public static final String CARD_POINT = "CardPoint";
	public static final String CARD_XID = "CardXID";
	public static final String CARD_ECI = "CardECI";
	public static final String CARD_CAVV = "CardCAVV";

	public static final String CARD_JOIN_CODE = "JoinCode";
	public static final String ISP_PGID = "ISPPGID";
    public static final String ISP_CODE = "ISPCode";
    public static final String ISP_SESSION_KEY = "ISPSessionKey";
    public static final String ISP_ENC_DATA = "ISPEncData";
    public static final String ISP_NOINT_INF = "ISP_NOINT_INF";
    public static final String ISP_QUOTA_INF = "ISP_QUOTA_INF";
    public static final String ISP_NOINT = "ISP_NOINT";
    public static final String ISP_QUOTA = "ISP_QUOTA";
    public static final String ISP_CARDCODE = "ISP_CARDCODE";
    public static final String ISP_CONAME = "ISP_CONAME";
    
	public static final String BANK_CODE = "BankCode";
	public static final String BANK_ENC_DATA = "BankEncData";
    
	/**
	 * vbankExpDate differs from EXP_DATE's VbankExpDate only in the case of its first letter, and
	 * String comparison is case-sensitive, so they are distinct keys.
	 */
	public static final String VBANK_EXPIRE_DATE = "vbankExpDate";
	
	public static final String RECEIPT_AMT = "ReceiptAmt";
	public static final String RECEIPT_TYPE = "ReceiptType";
	
	/**
	 * Cancel request keys; NetCancelCallback fills all four, taking CancelAmt from Amt and
	 * CancelIP from MallIP.
	 */
	public static final String CANCEL_AMT = "CancelAmt";
	public static final String CANCEL_MSG = "CancelMsg";
	public static final String CANCEL_PWD = "CancelPwd";
	public static final String CANCEL_IP = "CancelIP";
	
	public static final String PARTIAL_CANCEL_CODE = "partialCancelCode";
	public static final String SECURE_PARAMS = "SECURE_PARAMS";
	
	/**
	 * The value sets below reuse short strings: 01 is a card type, an auth type, a service code
	 * and a key-in class, and 0 is both CREDIT_CARD and EACH_BY_CARD_SERVICE, so a value only has
	 * meaning next to the key it came from.
	 */
	public static final String PERSONAL_CARD_TYPE = "01";
	public static final String BUSINESS_CARD_TYPE = "02";
	public static final String FOREIGN_CARD_TYPE = "03";
	
	public static final String CREDIT_CARD = "0";
	public static final String CHECK_CARD = "1";
	
	public static final String EACH_BY_CARD_SERVICE = "0";
	public static final String KEYIN = "1";
	public static final String KEYIN_AUTH = "2";
	
	public static final String CARD_AUTH_TYPE_KEYIN = "01";
	public static final String CARD_AUTH_TYPE_ISP = "02";
	public static final String CARD_AUTH_TYPE_VISA3D = "03";
	
	/**
	 * Message IDs whose values equal their names, in pairs ending 01 and 02; each starts with
	 * IPG01, the version NetCancelCallback sends, and IPG01IPGC1 is that version followed by the
	 * ID IPGC1.
	 */
	public static final String IPG01FCD01 = "IPG01FCD01";
	public static final String IPG01FCD02 = "IPG01FCD02";
	public static final String IPG01FBK01 = "IPG01FBK01";
	public static final String IPG01FBK02 = "IPG01FBK02";	
	public static final String IPG01FVK01 = "IPG01FVK01";
	public static final String IPG01FVK02 = "IPG01FVK02";
	public static final String IPG01FCP01 = "IPG01FCP01";
	public static final String IPG01FCP02 = "IPG01FCP02";
	public static final String IPG01FCB01 = "IPG01FCB01";
	public static final String IPG01FCB02 = "IPG01FCB02";
	public static final String IPG01FCR01 = "IPG01FCR01";
	public static final String IPG01FCR02 = "IPG01FCR02";
	public static final String IPG01FCE01 = "IPG01FCE01";
	public static final String IPG01FCE02 = "IPG01FCE02";
	public static final String IPG01IPGC1 = "IPG01IPGC1";
	public static final String IPG01IPGC2 = "IPG01IPGC2";
	public static final String IPG01FER01 = "IPG01FER01";
	public static final String IPG01FER02 = "IPG01FER02";
	public static final String IPG01FED01 = "IPG01FED01";
	public static final String IPG01FED02 = "IPG01FED02";
	public static final String IPG01FEF01 = "IPG01FEF01";
	public static final String IPG01FEF02 = "IPG01FEF02";
	
	public static final String IPG01CPR01 = "IPG01CPR01";
	public static final String IPG01CPR02 = "IPG01CPR02";
	public static final String IPG01CPD01 = "IPG01CPD01";
	public static final String IPG01CPD02 = "IPG01CPD02";
	public static final String IPG01CPE01 = "IPG01CPE01";
	public static final String IPG01CPE02 = "IPG01CPE02";
	public static final String IPG01CPF01 = "IPG01CPF01";
	public static final String IPG01CPF02 = "IPG01CPF02";
	
	public static final String ID = "ID";
	public static final String EDIT_DATE = "ediDate";
	public static final String LENGTH = "length";
	public static final String TID = "TID";
	public static final String ERROR_SYSTEM = "ErrorSys";
	public static final String ERROR_CODE = "ErrorCD";
	public static final String ERROR_MSG = "ErrorMsg";
	
	/**
	 * Character offsets of a six-character length field: a substring from 24 to 30 spans 30 - 24 =
	 * 6 characters, matching LENGTH_MSG_SIZE, so changing one means changing the others.
	 */
	public static final int LENGTH_START_POS = 24;
	public static final int LENGTH_END_POS = 30;
	public static final int LENGTH_MSG_SIZE = 6;
	
	public static final String ENCRYPT_DATA = "EncryptData";
	
	/**
	 * Fixed fallback text, so every use shows the same wording.
	 */
	public static final String ETC_ERROR_MESSAGE = "기타오류가 발생하였습니다.";
	
	/**
	 * If passed to java.net.Socket methods, which take milliseconds, these give a 120-second read
	 * timeout and a 1-second connect timeout.
	 */
	public static final int SOCKET_SO_TIMEOUT =  120000;   
	public static final int CONNECT_TIMEOUT =  1000;   
	
	public static final String EVENT_LOG = "EVENT_LOG";
	public static final String APP_LOG = "APP_LOG";
	public static final String TPAY_LOG_HOME = "TPAY_LOG_HOME";
	/**
	 * A literal placeholder string; Java does not expand ${...}, so whatever reads it has to
	 * substitute the directory itself.
	 */
	public static final String LOG_DIRECTORY_CONF_NAME = "${tpay.log.dir}";
	
	public static final String CP_ID = "CPID";
	public static final String CP_PWD = "CPPWD";
	public static final String ITEM_TYPE = "ItemType";
	public static final String ITEM_COUNT = "ItemCount";
	public static final String ITEM_INFO = "ItemInfo";
	public static final String SERVICE = "Service";
	public static final String EMAIL = "Email";
	public static final String IPADDR = "IPAddr";
	public static final String SERVER_INFO = "ServerInfo";
	public static final String DST_ADDR = "DstAddr";
	public static final String IDEN = "Iden";
	public static final String CARRIER = "Carrier";
	public static final String SMS_OTP = "SmsOTP";
	public static final String ENCODED_TID = "encodedTID";
	public static final String CP_TID = "CPTID";
	
	public static final String VBANK_CODE = "VbankBankCode";
	public static final String EXP_DATE = "VbankExpDate";
	public static final String ACCT_NAME = "VBankAccountName";
	public static final String REFUND_ACCT = "VbankRefundAccount";
	public static final String REFUND_BANK_CODE = "VbankRefundBankCode";
	public static final String REFUND_ACCT_NAME = "VbankRefundName";
	
	public static final String RECEIT_SUPPLY_AMT = "ReceiptSupplyAmt";
	public static final String RECEIT_VAT = "ReceiptVAT";
	public static final String RECEIT_SERVICE_AMT = "ReceiptServiceAmt";
	
	/**
	 * Key that NetCancelCallback sets to 1 on every cancel it sends.
	 */
	public static final String NET_CANCEL_CODE = "NetCancelCode";
	
	public static final String SVC_CD_CARD = "01";
	public static final String SVC_CD_BANK = "02";
	public static final String SVC_CD_VBANK = "03";
	public static final String SVC_CD_RECEIPT = "04";
	public static final String SVC_CD_CELLPHONE = "05";
	
	/**
	 * Key-in class values; 01 and 11 are the only two defined.
	 */
	public static final String CARD_KEYIN_CL01 = "01";
	public static final String CARD_KEYIN_CL11 = "11";
	
	public static final String MALL_RESERVED = "MallReserved";
	public static final String RETRY_URL = "RetryURL";
	
	public static final String RECEIPT_TYPE_NO = "ReceiptTypeNo";
	public static final String USER_IP = "UserIP";
	
	public static final String DELV_CORP_NAME = "deliveryCoNm";
	public static final String INVOICE_NO = "invoiceNum";
	public static final String REGISTER_NAME = "registerName";
	
	public static final String TRANS_TYPE = "TransType";
	public static final String CARD_CVC = "CardCvc";
	
	/**
	 * Recurring-billing keys; several start lower-case, such as autoPayCl, and must be matched
	 * with that exact case.
	 */
	public static final String CHARGE_SDATE = "ChargeStartDate";
	public static final String CHARGE_EDATE = "ChargeEndDate";
	public static final String CHARGE_DATE = "ChargeDate";
	public static final String AUTO_PAY_CL = "autoPayCl";	
	public static final String BILL_TYPE = "billType";	
	public static final String REQ_TYPE = "reqType";	
	public static final String CDBILL_AUTH_FLG = "authFlg";
	
	/**
	 * BID and Below1000 follow the upper-case key style, while rcvrMsg follows the lower-case one.
	 */
	public static final String BID = "BID";
	public static final String BELOW1000 = "Below1000";
	public static final String RCVR_MSG = "rcvrMsg";
}
