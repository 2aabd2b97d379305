/*
 * Holds one process-wide application logger built from the bundled app_log4j.xml, with the
 * TPAY_FILE appender's file path moved into a directory given at runtime. Callers set the
 * directory with setLogDirectoryPath and then call initailize or configure. Only after that can
 * they use writeLog, errorLog or warnLog, which all go through the shared logger field and hit a
 * null logger if called earlier.
 */
package kr.co.solvotia.tpay.adaptor.log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * TPG Server에서 사용할 Log용 클래스로서, 일반적인 Log는 이 클래스를 통하여 처리한다.
 * 
 *
 */
public class AppLogJournal implements LogJournal<String>{

	private static AppLogJournal instance;

	private String appLogPath;

	private Logger logger;

	private AppLogJournal() {
	}
	
	/**
	 * Creates the single instance on the first call; the class lock is taken on every call, so two
	 * threads never build two instances.
	 */
	public static AppLogJournal getInstance() {
		synchronized( AppLogJournal.class ) {
			if( instance == null ) {
				instance = new AppLogJournal();
			}
		}
		
		return instance;
	}

	/**
	 * Skips configure once logger is set; a configure that returns normally always leaves logger
	 * non-null, so repeated calls do nothing.
	 */
	public synchronized void initailize() {
		if(logger == null ){
			configure();
		}
	}
	
	public void configure() {
		
		SAXReader reader = null;
		InputStream is = null;
		ByteArrayInputStream bis = null;
		try {
			reader = new SAXReader();
			is = AppLogJournal.class.getResourceAsStream("/kr/co/solvotia/tpay/adaptor/log/app_log4j.xml");
			Document log4jDocument = reader.read( is );
			Element rootElement = log4jDocument.getRootElement();
			System.out.println(log4jDocument.asXML());
			Node logFilePathNode = rootElement.selectSingleNode( "/log4j:configuration/appender[@name='TPAY_FILE']/param[@name='File']");
			Element logFileElement = (Element)logFilePathNode;
			System.out.println(logFileElement);
			Attribute attribute =  logFileElement.attribute("value");
			String logFilePath = attribute.getText(); 
			
		    int idx = logFilePath.indexOf("${tpay.log.dir}");
		    if(idx > -1) {
		    	// Keeps only the text after the placeholder and its separator: for
		    	// "${tpay.log.dir}/app.log", idx is 0 and the placeholder is 15 bytes, so
		    	// substring(16) gives "app.log" and the value becomes appLogPath + "/app.log"; any
		    	// text before the placeholder is dropped.
		    	attribute.setText( appLogPath +"/"+ logFilePath.substring(idx + "${tpay.log.dir}".getBytes().length + 1) );
		    }

			
			// log4j's DOMConfigurator takes a W3C DOM element, so the edited dom4j document is
			// written out as XML and parsed again.
			String log4jString = log4jDocument.asXML();
			DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
			DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
			
			bis = new ByteArrayInputStream(log4jString.getBytes());
			org.w3c.dom.Document w3cLog4jDocument = newDocumentBuilder.parse(bis);

			DOMConfigurator.configure( w3cLog4jDocument.getDocumentElement() );
			logger = Logger.getLogger("AppJournal");
			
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
		// 설정에 실패하여도 로그 메소드가 null 로거를 쓰지 않도록 설정 없는 로거를 둔다.
		if (logger == null) {
			logger = Logger.getLogger("AppJournal");
		}
	}
	
	public void setLogDirectoryPath(String logPath){
		this.appLogPath = logPath;
	}
	
	public void writeLog(String message) {
		// Logs at debug level, so whether anything is written depends on the level set for
		// AppJournal in the configuration.
		logger.debug(message);
	}
	
	public void errorLog(String message) {
		logger.error(message);
	}
	
	
	public void warnLog(String message) {
		logger.warn(message);
	}

	public static void main(String[] args) {
		AppLogJournal.getInstance().configure();
	}
	
}
