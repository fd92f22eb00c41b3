/*
 * Same mapping as the jdbc4 handler, for the MySQLIntegrityConstraintViolationException in the
 * driver's com.mysql.jdbc.exceptions package. Both overloads cast and log code and state, and turn
 * code 1062 into a duplicate-key notice carrying the quoted number from the message.
 */
package com.lc.ibps.base.framework.exception.spi.mysql;

import cn.hutool.core.util.ReUtil;

import com.lc.ibps.base.framework.exception.spi.AbstractSpiExceptionService;
import com.mysql.jdbc.exceptions.MySQLIntegrityConstraintViolationException;

public class SpiExceptionServiceMySQLIntegrityConstraintViolationException extends AbstractSpiExceptionService {
	@Override
	public String getClassName() {
		return MySQLIntegrityConstraintViolationException.class.getName();
	}

	@Override
	public String doAnalysis(Exception exception) {
		StringBuilder str = new StringBuilder();
		MySQLIntegrityConstraintViolationException currect  = (MySQLIntegrityConstraintViolationException)exception;
		int errorCode = currect.getErrorCode(); 
		String state = currect.getSQLState();
		logger.debug("errorCode = {}, state = {}.", errorCode, state);
		if(1062 == errorCode){//数据库主键重复
			// The pattern also matches two adjacent quotes, so '' can be the result. A value such
			// as 'abc' has no match; ReUtil.get then returns null and the builder appends the text
			// null.
			String column = ReUtil.get("'[\\d]*'", currect.getMessage(), 0);
			str.append("数据库主键重复").append(column);
		}
		else{
			str.append(exception.getMessage());
		}
		return str.toString();
	}
	
	@Override
	public String doAnalysis(Throwable throwable) {
		StringBuilder str = new StringBuilder();
		// Any throwable other than this driver class throws ClassCastException at the cast, before
		// anything is logged.
		MySQLIntegrityConstraintViolationException currect  = (MySQLIntegrityConstraintViolationException)throwable;
		int errorCode = currect.getErrorCode(); 
		String state = currect.getSQLState();
		logger.debug("errorCode = {}, state = {}.", errorCode, state);
		if(1062 == errorCode){//数据库主键重复
			String column = ReUtil.get("'[\\d]*'", currect.getMessage(), 0);
			str.append("数据库主键重复").append(column);
		}
		else{
			str.append(throwable.getMessage());
		}
		return str.toString();
	}
}
