/*
 * Turns a SQL Server driver exception into a message. getClassName names the handled type, and
 * doAnalysis logs the error code and SQL state. It then maps code 8152 to a fixed field-too-long
 * notice and passes every other code through as the exception's own message.
 */
package com.lc.ibps.base.framework.exception.spi.mssql;

import com.lc.ibps.base.framework.exception.spi.AbstractSpiExceptionService;
import com.microsoft.sqlserver.jdbc.SQLServerException;

public class SpiExceptionServiceSQLServerException extends AbstractSpiExceptionService {
	@Override
	public String getClassName() {
		return SQLServerException.class.getName();
	}

	@Override
	public String doAnalysis(Exception exception) {
		StringBuilder str = new StringBuilder();
		SQLServerException currect  = (SQLServerException)exception;
		int errorCode = currect.getErrorCode(); 
		String state = currect.getSQLState();
		logger.debug("errorCode = {}, state = {}.", errorCode, state);
		if(8152 == errorCode){//数据库字段长度不够
			str.append("数据库字段长度不够，无法保存超过字段长度限制的内容！");
		}
		else{
			str.append(exception.getMessage());
		}
		return str.toString();
	}
	
	@Override
	public String doAnalysis(Throwable throwable){
		StringBuilder str = new StringBuilder();
		// Reached from analysis(Throwable) with a non-null value. Any throwable that is not a
		// SQLServerException makes this cast throw ClassCastException before anything is logged.
		SQLServerException currect  = (SQLServerException)throwable;
		int errorCode = currect.getErrorCode(); 
		String state = currect.getSQLState();
		logger.debug("errorCode = {}, state = {}.", errorCode, state);
		if(8152 == errorCode){//数据库字段长度不够
			str.append("数据库字段长度不够，无法保存超过字段长度限制的内容！");
		}
		else{
			// A null message is appended as the text null.
			str.append(throwable.getMessage());
		}
		return str.toString();
	}
}
