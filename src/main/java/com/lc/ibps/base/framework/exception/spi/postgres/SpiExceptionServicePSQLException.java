/*
 * Turns a PSQLException into a Chinese message for users. When the error code is 0 and the SQL
 * state is 22001, it reports a field length overflow and takes the maximum length from the message
 * text. Otherwise it returns the exception's own message. Both overloads do the same work.
 */
package com.lc.ibps.base.framework.exception.spi.postgres;

import cn.hutool.core.util.ReUtil;

import com.lc.ibps.base.framework.exception.spi.AbstractSpiExceptionService;

import org.postgresql.util.PSQLException;

public class SpiExceptionServicePSQLException extends AbstractSpiExceptionService {
    public String getClassName() {
        return PSQLException.class.getName();
    }

    @Override
    public String doAnalysis(Exception ex) {
        StringBuilder message = new StringBuilder();
        PSQLException sqlex = (PSQLException) ex;
        int errorCode = sqlex.getErrorCode();
        String state = sqlex.getSQLState();
        logger.debug("errorCode = {}, state = {}.", errorCode, state);

        // The constant is on the left of equals, so a null SQL state fails the test instead of
        // throwing.
        if (0 == errorCode && "22001".equals(state)) {
            // Only the first run of digits is read. A message whose first number is 20 ends the
            // result with 最大长度<20>, and no actual length is given.
            String maxLength = ReUtil.get("[\\d]+", sqlex.getMessage(), 0);
            message.append("数据库字段长度不够，无法保存超过字段长度限制的内容！最大长度<")
                    .append(maxLength).append(">");
        } else {
            message.append(ex.getMessage());
        }
        return message.toString();
    }

    @Override
    public String doAnalysis(Throwable ex) {
        StringBuilder message = new StringBuilder();
        PSQLException sqlex = (PSQLException) ex;
        int errorCode = sqlex.getErrorCode();
        String state = sqlex.getSQLState();
        logger.debug("errorCode = {}, state = {}.", errorCode, state);

        // These are the same checks as in the Exception overload, so the two must be kept in step.
        if (0 == errorCode && "22001".equals(state)) {
            String maxLength = ReUtil.get("[\\d]+", sqlex.getMessage(), 0);
            message.append("数据库字段长度不够，无法保存超过字段长度限制的内容！最大长度<")
                    .append(maxLength).append(">");
        } else {
            message.append(ex.getMessage());
        }
        return message.toString();
    }
}
