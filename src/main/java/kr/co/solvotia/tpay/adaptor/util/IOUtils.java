/*
 * Converts between a WebMessageDTO and a byte message laid out column by column with no
 * delimiters, so a reader must visit columns in the same order the writer used. writeToStream and
 * readFromStream pick one of three layouts by the column's runtime type: a Loop is a count prefix
 * followed by that many entries, a DynamicColumn is a byte-length prefix followed by the value
 * bytes, and any other column is a fixed run of getSize() bytes. Written values are padded or cut
 * to the column size according to the column mode, and values that are read are trimmed. Strings
 * go to and from bytes in the platform default charset, so both ends must share it.
 */
package kr.co.solvotia.tpay.adaptor.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import kr.co.solvotia.tpay.adaptor.log.AppLogJournal;
import kr.co.solvotia.tpay.adaptor.log.LogMode;
import kr.co.solvotia.tpay.adaptor.web.dto.DefaultLoopGroup;
import kr.co.solvotia.tpay.adaptor.web.dto.LoopData;
import kr.co.solvotia.tpay.adaptor.web.dto.LoopGroup;
import kr.co.solvotia.tpay.adaptor.web.dto.WebMessageDTO;

import net.infobank.mnbank.pg.document.model.Column;
import net.infobank.mnbank.pg.document.model.DynamicColumn;
import net.infobank.mnbank.pg.document.model.Loop;

import org.apache.commons.lang.StringUtils;

public abstract class IOUtils {
	
	/**
	 * The parameter's static type is Column, so these instanceof checks and casts are what route
	 * each column to its overload; without them every column would take the plain fixed-width
	 * path.
	 */
	public static void writeToStream(OutputStream os, Column column, WebMessageDTO mdto) throws IOException { 
		if(column instanceof Loop) {
			writeColumn(os, (Loop)column, mdto); 
		} else if(column instanceof DynamicColumn) {
			writeColumn(os, (DynamicColumn)column, mdto);
		} else {
			writeColumn(os, column, mdto);
		}
	}
	
	/**
	 * Each call consumes exactly the bytes of one column, leaving the stream positioned at the
	 * next column.
	 */
	public static void readFromStream(InputStream is, Column column, WebMessageDTO mdto) throws IOException {
		if(column instanceof Loop) { 
			readColumn(is, (Loop)column, mdto); 
		} else if(column instanceof DynamicColumn) {
			readColumn(is, (DynamicColumn)column, mdto);
		} else {
			readColumn(is, column, mdto);
		} 
	}
	
	/**
	 * Reads getSize() bytes and trims surrounding whitespace, e.g. size 5 with "ab   " gives "ab";
	 * zero padding stays, so "00042" is kept as is.
	 */
	private static void readColumn(InputStream is, Column column, WebMessageDTO mdto) throws IOException { 
		byte[] buffer = readBytes(is, column.getSize());
		mdto.setParameter(column.getName(), new String(buffer).trim()); 
	}
	 
	/**
	 * Layout is a length prefix of getSize() bytes followed by that many value bytes. The prefix
	 * is trimmed, so it may be zero- or space-padded digits, e.g. "005hello" or "5  hello".
	 */
	private static void readColumn(InputStream is, DynamicColumn dynamicColumn, WebMessageDTO mdto) throws IOException {
		Column column = dynamicColumn.getColumn();
		byte[] lengthBuffer = readBytes(is, dynamicColumn.getSize());
		// A blank or non-numeric prefix makes parseInt throw NumberFormatException; a negative one
		// is rejected by readBytes.
		int dynamicLength = Integer.parseInt( new String(lengthBuffer).trim() );
		byte[] dynamicBuffer = readBytes(is, dynamicLength);
		mdto.setParameter(column.getName(), new String(dynamicBuffer).trim());
	}
	
	private static void readColumn(InputStream is, Loop loopColumn, WebMessageDTO mdto) throws IOException {
		byte[] lengthBuffer = readBytes(is, loopColumn.getSize());
		// The count is parsed like a dynamic length prefix; "003" gives three entries, and "000"
		// gives an empty group.
		long loopCnt = Long.parseLong( new String(lengthBuffer).trim() );
		
		LoopGroup<LoopData> loopGroup = new DefaultLoopGroup();
		LoopData loopData = null;
		Column column = null;
		
		for(int i=0; i<loopCnt; i++) {
			// one LoopData per loop entry, holding all of its columns
			loopData = new LoopData();
			// values() is iterated in the same order as the writer does, which keeps each entry's
			// columns aligned with the bytes.
			for(Iterator<Column> iterator = loopColumn.values().iterator(); iterator.hasNext();) {
				column = iterator.next();
				// Inside an entry only DynamicColumn gets the prefixed layout; every other column,
				// a nested Loop included, is read as a fixed-size plain column.
				if(column instanceof DynamicColumn) {
					readColumn(is, (DynamicColumn)column, loopData);
				} else {
					readColumn(is, column, loopData);
				}
			} 
			loopGroup.add(loopData);
		}
		
		// The group is stored under the Loop's own name, apart from the flat parameters.
		mdto.putLoopGroup(loopColumn.getName(), loopGroup);
	} 
	
	/**
	 * Same fixed-width read as for a WebMessageDTO, but the value lands in the current loop entry.
	 */
	private static void readColumn(InputStream is, Column column, LoopData loopData) throws IOException {
		byte[] buffer = readBytes(is, column.getSize());
		loopData.setParameter(column.getName(), new String(buffer).trim());
	}
	
	/**
	 * Same length-prefixed read as the WebMessageDTO version, stored in the loop entry instead.
	 */
	private static void readColumn(InputStream is, DynamicColumn dynamicColumn, LoopData loopData) throws IOException {
		Column column = dynamicColumn.getColumn();
		byte[] lengthBuffer = readBytes(is, dynamicColumn.getSize());
		int dynamicLength = Integer.parseInt( new String(lengthBuffer).trim() );
		byte[] dynamicBuffer = readBytes(is, dynamicLength);
		loopData.setParameter(column.getName(), new String(dynamicBuffer).trim());
	}

	private static void writeColumn(OutputStream os, Column column, WebMessageDTO mdto) throws IOException {
		// A missing or empty parameter is written as "", which comes out as a column of pure
		// padding.
		String value = StringUtils.defaultIfEmpty(mdto.getParameter(column.getName()), "");
		write(os, column, value);
	} 

	private static void writeColumn(OutputStream os, DynamicColumn dynamicColumn, WebMessageDTO mdto) throws IOException {
		Column column = dynamicColumn.getColumn();
		String dynamicValue = StringUtils.defaultIfEmpty(mdto.getParameter(column.getName()), "");
		// The prefix counts bytes in the default charset, not characters, so it matches what
		// readBytes later consumes.
		byte[] wb = dynamicValue.getBytes();
		int wbSize = (wb != null) ? wb.length : 0;
		// The prefix is padded by the DynamicColumn's own mode and size, e.g. mode 2, size 3,
		// value "hello" writes "005hello".
		write(os, dynamicColumn, String.valueOf(wbSize));
		
		if(wb != null) {
			os.write(wb);
		} 
	}

	private static void writeColumn(OutputStream os, Loop loopColumn, WebMessageDTO mdto) throws IOException {
		LoopGroup<LoopData> loopGroup = mdto.getLoopGroup(loopColumn.getName());
		if(loopGroup != null) {
			int loopSize = loopGroup.size();
			// The entry count goes first so the reader knows how many entries to expect.
			write(os, loopColumn, String.valueOf(loopSize));
			
			LoopData loopData = null;
			Column col = null;
			for(int idx=0; idx<loopSize; idx++) {
				loopData = loopGroup.get(idx);
				for(Iterator<Column> iterator = loopColumn.values().iterator(); iterator.hasNext();) {
					col = iterator.next();
					// Mirrors the reader: dynamic columns get a length prefix, and continue keeps
					// them from also being written as plain columns.
					if(col instanceof DynamicColumn) {
						writeColumn(os, (DynamicColumn)col, loopData);
						continue;
					}
					writeColumn(os, col, loopData);
				}
			}
		} else {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().writeLog(new StringBuilder("Loop Value Not Found : ").append( loopColumn.getName() ).toString());
			}
			// With no group under that name, a count of 0 is written and no entries follow, so the
			// reader builds an empty group.
			write(os, loopColumn, "0");
		}
	}

	private static void writeColumn(OutputStream os, DynamicColumn dynamicCol, LoopData loopData) throws IOException {
		Column column = dynamicCol.getColumn();
		String dynamicValue = StringUtils.defaultIfEmpty(loopData.getParameter(column.getName()), "");
		byte[] wb = dynamicValue.getBytes();
		int wbSize = (wb != null) ? wb.length : 0;
		write(os, dynamicCol, String.valueOf(wbSize));
		
		if(wb != null) {
			os.write(wb);
		}
	}

	/**
	 * Fixed-width write of one column of a loop entry; an absent value becomes padding only.
	 */
	private static void writeColumn(OutputStream os, Column col, LoopData loopData) throws IOException { 
		String value = StringUtils.defaultIfEmpty(loopData.getParameter(col.getName()), "");
		write(os, col, value);
	}
	
	private static void write(OutputStream out, Column column, String str) throws IOException {
		String columnName = column.getName();
		// Mode 2 zero-pads on the left, e.g. size 5 with "42" gives "00042"; mode 4 cuts long
		// values on character boundaries; every other mode space-pads on the right, e.g. "ab"
		// gives "ab   ".
		switch(column.getMode()) {
		case 1	: fixPadWrite(columnName, out, column.getSize(), str, ' '  , false); break;
		case 2	: fixPadWrite(columnName, out, column.getSize(), str, '0'  , true ); break;
		case 3	: fixPadWrite(columnName, out, column.getSize(), str, ' '  , false); break; 
		case 4	: fixPadWriteAH(columnName, out, column.getSize(), str, ' '  , false); break;
		default	: fixPadWrite(columnName, out, column.getSize(), str, ' '  , false);
		}
	}
	
	
	/**
	 * Always emits exactly fix bytes when fix is positive: content bytes clipped to fix, plus fix
	 * minus that many pad bytes on the chosen side.
	 */
	private static void fixPadWrite(String name, OutputStream out, int fix, String str, char pad, boolean left) throws IOException {
		
		byte[]  b = (str != null) ? getBytes(str) : null;
		int bSize = (b ==  null)? 0: b.length;
		
		if(bSize > fix) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().warnLog(new StringBuilder(String.valueOf(name))
				.append(" Column Data Fix Size Over: fix:").append(fix)
				.append(" size:").append(b.length).toString());
				
			}
			// Clipping keeps the first fix bytes, e.g. fix 3 with "abcde" writes "abc" and logs a
			// warning.
			bSize = fix;
		}
		
		// Never negative, because bSize was clipped to fix above.
		int padSize = fix - bSize;
		
		if(left) {
			for(int i=0; i<padSize; ++i) {
				out.write((byte) pad);
			}
		}
		
		if(b != null) {
			for(int i=0; i<bSize; ++i) {
				out.write(b[i]);
			}
		}
		
		if(!left) {
			for(int i=0; i<padSize; ++i) {
				out.write((byte) pad);
			}
		}
	}
	
	/**
	 * Like fixPadWrite, but an overlong value is shortened by whole characters through
	 * getLenBytes, so the content may end up shorter than fix and the gap is filled with padding.
	 */
	private static void fixPadWriteAH(String name, OutputStream out, int fix, String str, char pad, boolean left) throws IOException {
		
		byte[] b = null;
		
		if(str != null) {
    		if(getBytes(str).length  > fix) {
    			if(LogMode.isAppLogable()) {
    				AppLogJournal.getInstance().warnLog(new StringBuilder(String.valueOf(name))
    				.append(" Column Data Fix Size Over: fix:").append(fix)
    				.append(" size:").append(  getBytes(str).length  ).toString());
    			}
    			// getLenBytes returns null when fix is below 1, which leaves bSize at 0 so no
    			// content bytes are written.
    			b = getLenBytes(str, fix);
    		} else {
    			b   = getBytes(str);
    		}
		}
		
		int bSize = ((b ==  null)? 0: b.length);
		
		if(bSize > fix) {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().warnLog(new StringBuilder(String.valueOf(name))
				.append(" Column Data Fix Size Over: fix:").append(fix)
				.append(" size:").append(bSize).toString());
			}
			bSize = fix;
		}
		
		int padSize = fix - bSize;
		
		if(left) {
			for(int i=0; i<padSize; ++i) {
				out.write((byte) pad);
			}
		}
		
		if(b != null) {
			for(int i=0; i<bSize; ++i) {
				out.write(b[i]);
			}
		}
		
		if(!left) {
			for(int i=0; i<padSize; ++i) {
				out.write((byte) pad);
			}
		}
		
	}
	
	/**
	 * Cuts the string to at most len characters, then drops one trailing character at a time until
	 * its bytes fit; with 2-byte characters and len 3, four characters become three (6 bytes),
	 * then two (4), then one (2 bytes). A null or empty string, or a len below 1, gives null.
	 */
	private static byte[] getLenBytes(String str, int len) {
		
		if(str == null || str.length() == 0) return null;
		
		if(len < 1) return null;
		
		if(str.length() > len) {
			str = str.substring(0, len);
		}
		
		while( getBytes(str).length > len ) {
			str = str.substring(0, str.length() - 1);
		}
		
		return getBytes(str);
	}
	
	private static byte[] getBytes(String str) {
		// Uses the platform default charset, the same one the readers' new String(buffer) decodes
		// with.
		return str.getBytes();
	}
	
	/**
	 * Collects exactly length bytes, because a single read may return fewer than asked; a length
	 * of 0 returns an empty array without touching the stream.
	 */
	private static byte[] readBytes(InputStream is, int length) throws IOException {
		if(length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		// The buffer is capped at 8192 bytes and grows only as data arrives, so a large length
		// prefix does not allocate its full size up front.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while(remaining > 0) {
			int n = is.read(chunk, 0, Math.min(remaining, chunk.length));
			if(n < 0) {
				// A stream that ends before length bytes arrive is an error rather than a short
				// value.
				throw new EOFException("Unexpected end of stream");
			}
			bos.write(chunk, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}
	
}
