/*
 * Turns a SQLException into a Chinese message for users. For error code 12899 it uses regular
 * expressions to pull the table name, the column name and two lengths out of the driver's message
 * text, and reports that the column is too short. For any other code it passes the exception's own
 * message through. The Exception and Throwable overloads run identical steps.
 */
package com.lc.ibps.base.framework.exception.spi.oracle;

import cn.hutool.core.util.ReUtil;

import com.lc.ibps.base.framework.exception.spi.AbstractSpiExceptionService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SpiExceptionServiceSQLException extends AbstractSpiExceptionService {
    public String getClassName() {
        return SQLException.class.getName();
    }

    @Override
    public String doAnalysis(Exception ex) {
        StringBuilder message = new StringBuilder();
        // The cast is unchecked, so an argument that is not a SQLException throws
        // ClassCastException before anything is built.
        SQLException sqlex = (SQLException) ex;
        int errorCode = sqlex.getErrorCode();
        String state = sqlex.getSQLState();
        logger.debug("errorCode = {}, state = {}.", errorCode, state);

        String errorMessage = sqlex.getMessage();
        if (12899 == errorCode) {
            List<String> names = new ArrayList<>();
            // Group 0 keeps the double quotes, so for quoted names "S", "T", "C" the table is "T"
            // and the column is "C", quotes included. Only the last two matches are read, so any
            // earlier quoted names are skipped. Fewer than two matches makes the get calls throw
            // IndexOutOfBoundsException.
            ReUtil.findAll("\"[a-zA-Z\\_]{1}[a-zA-Z\\d\\_]*\"", errorMessage, 0, names);
            String table = names.get(names.size() - 2);
            String column = names.get(names.size() - 1);
            message.append("数据表").append(table).append("字段").append(column).append("长度不够，无法保存超过字段长度限制的内容！");

            List<String> numbers = new ArrayList<>();
            // Every run of digits matches, the error code included, so only the last two are read.
            // For digits [12899, 30, 20], the actual length is 30 and the maximum is 20.
            ReUtil.findAll("[\\d]+", errorMessage, 0, numbers);
            String actualLength = numbers.get(numbers.size() - 2);
            String maxLength = numbers.get(numbers.size() - 1);
            message.append("最大长度<").append(maxLength).append(">，实际长度<").append(actualLength).append(">。");
        } else {
            // Any other code gives the raw message; a null message is appended as the text null.
            message.append(ex.getMessage());
        }
        return message.toString();
    }

    @Override
    public String doAnalysis(Throwable ex) {
        StringBuilder message = new StringBuilder();
        SQLException sqlex = (SQLException) ex;
        int errorCode = sqlex.getErrorCode();
        String state = sqlex.getSQLState();
        logger.debug("errorCode = {}, state = {}.", errorCode, state);

        String errorMessage = sqlex.getMessage();
        // The parsing is the same as in the Exception overload, so a change to one must be copied
        // to the other to keep both paths giving the same text.
        if (12899 == errorCode) {
            List<String> names = new ArrayList<>();
            ReUtil.findAll("\"[a-zA-Z\\_]{1}[a-zA-Z\\d\\_]*\"", errorMessage, 0, names);
            String table = names.get(names.size() - 2);
            String column = names.get(names.size() - 1);
            message.append("数据表").append(table).append("字段").append(column).append("长度不够，无法保存超过字段长度限制的内容！");

            List<String> numbers = new ArrayList<>();
            ReUtil.findAll("[\\d]+", errorMessage, 0, numbers);
            String actualLength = numbers.get(numbers.size() - 2);
            String maxLength = numbers.get(numbers.size() - 1);
            message.append("最大长度<").append(maxLength).append(">，实际长度<").append(actualLength).append(">。");
        } else {
            message.append(ex.getMessage());
        }
        return message.toString();
    }
}
