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
        SQLException sqlex = (SQLException) ex;
        int errorCode = sqlex.getErrorCode();
        String state = sqlex.getSQLState();
        logger.debug("errorCode = {}, state = {}.", errorCode, state);

        String m1 = sqlex.getMessage();
        if (12899 == errorCode) {
            String row = null, col = null;
            List<String> list1 = new ArrayList<>();
            ReUtil.findAll("\"[a-zA-Z\\_]{1}[a-zA-Z\\d\\_]*\"", m1, 0, list1);
            row = list1.get(list1.size() - 2);
            col = list1.get(list1.size() - 1);
            message.append("数据表").append(row).append("字段").append(col).append("长度不够，无法保存超过字段长度限制的内容！");

            String n1 = null, n2 = null;
            List<String> list2 = new ArrayList<>();
            ReUtil.findAll("[\\d]+", m1, 0, list2);
            n1 = list2.get(list2.size() - 2);
            n2 = list2.get(list2.size() - 1);
            message.append("最大长度<").append(n2).append(">，实际长度<").append(n1).append(">。");
        } else {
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

        String m1 = sqlex.getMessage();
        if (12899 == errorCode) {
            String row = null, col = null;
            List<String> list1 = new ArrayList<>();
            ReUtil.findAll("\"[a-zA-Z\\_]{1}[a-zA-Z\\d\\_]*\"", m1, 0, list1);
            row = list1.get(list1.size() - 2);
            col = list1.get(list1.size() - 1);
            message.append("数据表").append(row).append("字段").append(col).append("长度不够，无法保存超过字段长度限制的内容！");

            String n1 = null, n2 = null;
            List<String> list2 = new ArrayList<>();
            ReUtil.findAll("[\\d]+", m1, 0, list2);
            n1 = list2.get(list2.size() - 2);
            n2 = list2.get(list2.size() - 1);
            message.append("最大长度<").append(n2).append(">，实际长度<").append(n1).append(">。");
        } else {
            message.append(ex.getMessage());
        }
        return message.toString();
    }
}
