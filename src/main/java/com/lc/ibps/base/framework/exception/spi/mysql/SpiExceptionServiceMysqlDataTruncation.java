/*
 * Turns MySQL's data-truncation exception into a message. Both doAnalysis overloads cast and log
 * error code and SQL state. For code 1406 they name the overflowing column, quoted, in a
 * field-too-long notice; any other code returns the driver message as is.
 */
package com.lc.ibps.base.framework.exception.spi.mysql;

import cn.hutool.core.util.ReUtil;

import com.lc.ibps.base.framework.exception.spi.AbstractSpiExceptionService;
import com.mysql.jdbc.MysqlDataTruncation;

public class SpiExceptionServiceMysqlDataTruncation extends AbstractSpiExceptionService {
	@Override
	public String getClassName() {
		return MysqlDataTruncation.class.getName();
	}

	@Override
	public String doAnalysis(Exception exception) {
		StringBuilder str = new StringBuilder();
		MysqlDataTruncation currect  = (MysqlDataTruncation)exception;
		int errorCode = currect.getErrorCode(); 
		String state = currect.getSQLState();
		logger.debug("errorCode = {}, state = {}.", errorCode, state);
		if(1406 == errorCode){//数据库字段长度不够
			String column = ReUtil.get("'[a-zA-Z\\_]{1}[a-zA-Z\\d\\_]*'", currect.getMessage(), 0);
			str.append("数据库字段").append(column).append("长度不够，无法保存超过字段长度限制的内容！");
		}
		else{
			str.append(exception.getMessage());
		}
		return str.toString();
	}
	
	@Override
	public String doAnalysis(Throwable throwable) {
		StringBuilder str = new StringBuilder();
		MysqlDataTruncation currect  = (MysqlDataTruncation)throwable;
		int errorCode = currect.getErrorCode(); 
		String state = currect.getSQLState();
		logger.debug("errorCode = {}, state = {}.", errorCode, state);
		if(1406 == errorCode){//数据库字段长度不够
			// Takes the first single-quoted identifier (a letter or underscore, then letters,
			// digits or underscores). For Data too long for column 'user_name' at row 1 it gives
			// 'user_name', so the notice reads 数据库字段'user_name'长度不够…. An earlier quoted identifier
			// in the message would be picked instead.
			String column = ReUtil.get("'[a-zA-Z\\_]{1}[a-zA-Z\\d\\_]*'", currect.getMessage(), 0);
			str.append("数据库字段").append(column).append("长度不够，无法保存超过字段长度限制的内容！");
		}
		else{
			str.append(throwable.getMessage());
		}
		return str.toString();
	}
}
