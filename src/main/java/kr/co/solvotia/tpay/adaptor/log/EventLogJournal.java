/*
 * Writes one pipe-separated event line for each payment, cancellation or escrow result held in a
 * WebMessageDTO to a log4j logger named EventJournal. configureEventLog4J builds that logger once
 * from the bundled event_log4j.xml and moves the eventJournal appender's file under the directory
 * given to setLogDirectoryPath. The directory must therefore be set before configuring, and
 * configuring must happen before writeLog. getInstance uses the class lock, while configuring and
 * writing use the instance lock.
 */
package kr.co.solvotia.tpay.adaptor.log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class EventLogJournal implements LogJournal<WebMessageDTO>{

	private static EventLogJournal instance;
	
	/**
	 * SimpleDateFormat is not thread-safe, so writeLog, which shares these formatters, is
	 * synchronized.
	 */
	private final static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	private final static SimpleDateFormat HHmmss = new SimpleDateFormat("HHmmss");	
	
	private String eventLogPath;
	private Logger eventLogger;
	
	
	private EventLogJournal() {
	}
	
	/**
	 * Same lazy singleton pattern as the application journal: the class lock is taken on each
	 * call.
	 */
	public static EventLogJournal getInstance()
	{
		synchronized( EventLogJournal.class ) {
			if( instance == null ) {
				instance = new EventLogJournal();
			}
		}
		return instance;
	}
	
	@Override
	public void setLogDirectoryPath(String eventLogPath) {
		this.eventLogPath = eventLogPath;
	}
	
	/**
	 * Runs only once, since a failed set-up leaves an unconfigured logger; eventLogPath must be set
	 * first or the file path starts with "null".
	 */
	public synchronized void configureEventLog4J() {
		// A pass that returns normally always sets eventLogger, so later calls skip all of this.
		if( eventLogger == null) {
			SAXReader reader = null;
			InputStream is = null;
			ByteArrayInputStream bis = null;
			try {
				reader = new SAXReader();
				is = EventLogJournal.class.getResourceAsStream("/kr/co/solvotia/tpay/adaptor/log/event_log4j.xml");
				
				Document log4jDocument = reader.read( is );
				Element rootElement = log4jDocument.getRootElement();
					
				// Only the File param of the eventJournal appender is rewritten; any other
				// appender keeps its configured path.
				Node logFilePathNode = rootElement.selectSingleNode( "/log4j:configuration/appender[@name='eventJournal']/param[@name='File']");
				Element logFileElement = (Element)logFilePathNode;
				Attribute attribute =  logFileElement.attribute("value");
				String logFilePath = attribute.getText(); 
				
			    int idx = logFilePath.indexOf("${tpay.log.dir}");
			    if(idx > -1) {
			    	// String.valueOf turns a null directory into the text "null" instead of
			    	// throwing; the suffix math matches the application journal, so
			    	// "${tpay.log.dir}/event.log" becomes eventLogPath + "/event.log".
			    	attribute.setText( new StringBuilder(String.valueOf(eventLogPath))
			    						.append("/")
			    						.append(logFilePath.substring(idx + "${tpay.log.dir}".getBytes().length + 1)).toString() );
			    }
			    String log4jString = log4jDocument.asXML();

				// The document is parsed again into a W3C DOM because DOMConfigurator.configure
				// takes a W3C element.
				DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
				DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
				
				bis = new ByteArrayInputStream(log4jString.getBytes());
				org.w3c.dom.Document w3cLog4jDocument = newDocumentBuilder.parse(bis);
	
				DOMConfigurator.configure( w3cLog4jDocument.getDocumentElement() );
				eventLogger = Logger.getLogger("EventJournal");
				
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(is != null){ is.close(); }
					if(bis != null){ bis.close(); }
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 설정에 실패하여도 writeLog 가 null 로거를 쓰지 않도록 설정 없는 로거를 둔다.
			if (eventLogger == null) {
				eventLogger = Logger.getLogger("EventJournal");
			}
		}
	}
	
	/**
	 * Builds one line and logs it at info level: mode letter, TE for a success code or TF
	 * otherwise, date, time, method, goods name, amount, user ID, result code and message, which
	 * gives ten fields in each branch.
	 */
	@Override
	public synchronized void writeLog(WebMessageDTO dto) {
		String serviceMode = dto.getParameter("SERVICE_MODE");
		StringBuffer logBuffer = new StringBuffer();
		String resultCode = dto.getParameter("ResultCode");
		Date currentDate = new Date();
		// Date and time both come from one Date, so the two fields of a line always agree, even
		// across midnight.
		String reqDate = yyyyMMdd.format(currentDate);  //거래일자 
		String reqTime = HHmmss.format(currentDate);
		
		if( StringUtils.equals("PY0", serviceMode)){ //일반결제 로깅
			//P|TE|20130703|153743|신용카드결재|금성라디오|10000|사용자ID|ResultCode|ResultMsg
			logBuffer.append("P|");
			
			// Any code outside these four, including a null ResultCode, marks the payment TF.
			if( ! ( StringUtils.equals("3001", resultCode) || StringUtils.equals("4000", resultCode) 
					|| StringUtils.equals("4100", resultCode) || StringUtils.equals("A000", resultCode) ) ) { //결제성공 코드가 아니면 실패처리한다.
				logBuffer.append("TF").append("|");
			}
			else {
				logBuffer.append("TE").append("|");
			}
			logBuffer.append(reqDate).append("|"); //거래일자
			logBuffer.append(reqTime).append("|");  //거래시간
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("PayMethod"),"")).append("|"); //Method
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("GoodsName"),"")).append("|"); //거래상품명
			// A missing or empty Amt logs 0; parsing also drops leading zeros, so "010000" logs
			// 10000, while non-numeric text throws NumberFormatException and nothing is logged.
			logBuffer.append( Long.parseLong(StringUtils.defaultIfEmpty(dto.getParameter("Amt"),"0"))).append("|");    //결재금액
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("MallUserID"),"")).append("|"); //사용자ID 
			
			// ResultCode is not defaulted, so a null value is written as the text null.
			logBuffer.append(resultCode).append("|"); //결재 ResultCode
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("ResultMsg"),"")); //결재 ResultMsg 
		}
		else if( StringUtils.equals("CL0", serviceMode) ){ //일반결제 취소 로깅
			//C|TE|20130703|153743|신용카드결재 취소|금성라디오|10000|사용자ID|ResultCode|ResultMsg
			logBuffer.append("C|");
			
			// Cancellation success codes differ from the payment ones; any other code gives TF.
			if( ! ( StringUtils.equals("2001", resultCode) || StringUtils.equals("2002", resultCode) 
					|| StringUtils.equals("2211", resultCode) || StringUtils.equals("2212", resultCode) ) ) { //결제취소 성공 코드가 아니면 실패처리한다.
				logBuffer.append("TF").append("|");
			}
			else {
				logBuffer.append("TE").append("|");
			}
			logBuffer.append(reqDate).append("|"); //거래일자
			logBuffer.append(reqTime).append("|");  //거래시간
			logBuffer.append( StringUtils.defaultIfEmpty(dto.getParameter("PayMethod"),"")).append("|"); //Method
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("GoodsName"),"")).append("|"); //거래상품명
			// The cancellation line logs CancelAmt, not Amt, with the same 0 default and parse
			// rules.
			logBuffer.append( Long.parseLong(StringUtils.defaultIfEmpty(dto.getParameter("CancelAmt"), "0") ) ).append("|");    //취소금액
			logBuffer.append( StringUtils.defaultIfEmpty(dto.getParameter("MallUserID"),"")).append("|"); //사용자ID 
			
			logBuffer.append(resultCode).append("|"); //결재 ResultCode
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("ResultMsg"),"")); //결재 ResultMsg
		}
		else if( StringUtils.equals("EW0", serviceMode)){ //에스크로 결제 로깅
			//E|TE|20130703|153743|에스크로/관리자 결재|||ResultCode|ResultMsg
			logBuffer.append("E|");
			
			// Escrow success is one of three codes; as in the other branches, any other code gives
			// TF.
			if( ! ( StringUtils.equals("C000", resultCode) || StringUtils.equals("D000", resultCode) 
					|| StringUtils.equals("E000", resultCode) ) ) { //결제성공 코드가 아니면 실패처리한다.
				logBuffer.append("TF").append("|");
			}
			else {
				logBuffer.append("TE").append("|");
			}	
			logBuffer.append(reqDate).append("|"); //거래일자
			logBuffer.append(reqTime).append("|");  //거래시간
			logBuffer.append( StringUtils.defaultIfEmpty(dto.getParameter("PayMethod"),"")).append("|"); //Method
			// Goods name, amount and user ID are left empty but keep their separators, so an
			// escrow line still has ten fields, e.g. E|TE|date|time|method||||code|msg.
			logBuffer.append("|"); //거래상품명
			logBuffer.append("|");    //결재금액
			logBuffer.append("|"); //사용자ID 
			
			logBuffer.append(resultCode).append("|"); //결재 ResultCode
			logBuffer.append(StringUtils.defaultIfEmpty(dto.getParameter("ResultMsg"),"")); //결재 ResultMsg
		}

		// Any SERVICE_MODE other than PY0, CL0 or EW0, null included, leaves the buffer empty, so
		// nothing is logged; otherwise eventLogger must already be set.
		if(! StringUtils.isEmpty(logBuffer.toString()))
			eventLogger.info( logBuffer.toString() );
	}
}
