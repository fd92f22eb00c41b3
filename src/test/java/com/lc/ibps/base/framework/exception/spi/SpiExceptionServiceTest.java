/*
 * Checks the ServiceLoader-registered SpiExceptionService implementations against MySQL, SQL
 * Server, Oracle and PostgreSQL driver exceptions built with fixed messages, SQL states and vendor
 * codes. assertAnalysis tests the first service matching the exception's class, both directly and
 * wrapped as a cause.
 */
package com.lc.ibps.base.framework.exception.spi;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.ServiceLoader;

import org.junit.Test;
import org.postgresql.util.PSQLException;
import org.postgresql.util.PSQLState;

import com.lc.ibps.base.core.exception.spi.SpiExceptionService;
import com.microsoft.sqlserver.jdbc.SQLServerException;
import com.mysql.jdbc.MysqlDataTruncation;

public class SpiExceptionServiceTest {
	private static final String TOO_LONG = "长度不够，无法保存超过字段长度限制的内容！";

	/** 按调用方的方式：由ServiceLoader找到与cause类名相同的服务，解析包装后的异常 */
	private static void assertAnalysis(String expected, Exception cause) {
		for (SpiExceptionService service : ServiceLoader.load(SpiExceptionService.class)) {
			if (service.getClassName().equals(cause.getClass().getName())) {
				assertEquals(expected, service.doAnalysis(cause));
				// analysis gets the wrapper, as from a data access layer, and must reach the same
				// text through its cause.
				assertEquals(expected, service.analysis(new RuntimeException("dao", cause)));
				return;
			}
		}
		// Reached only when no service reports this exact class name, so the test fails instead of
		// passing silently.
		throw new AssertionError("no service for " + cause.getClass().getName());
	}

	@Test
	public void mysqlDuplicateKey() {
		String message = "Duplicate entry '1' for key 'PRIMARY'";
		assertAnalysis("数据库主键重复'1'", new com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException(message, "23000", 1062));
		// Both MySQL packages declare this class name, so each needs its own matching service; the
		// key value '1' comes from the driver message.
		assertAnalysis("数据库主键重复'1'", new com.mysql.jdbc.exceptions.MySQLIntegrityConstraintViolationException(message, "23000", 1062));
	}

	@Test
	public void mysqlDataTooLong() {
		String expected = "数据库字段'name'" + TOO_LONG;
		assertAnalysis(expected, new MysqlDataTruncation("Data too long for column 'name' at row 1", 0, true, false, 0, 0, 1406));
	}

	@Test
	public void sqlServerDataTooLong() throws Exception {
		// The constructor isn't public, so reflection opens it; the cause is null.
		Constructor<SQLServerException> constructor = SQLServerException.class.getDeclaredConstructor(String.class, String.class, int.class, Throwable.class);
		constructor.setAccessible(true);
		String expected = "数据库字段" + TOO_LONG;
		assertAnalysis(expected, constructor.newInstance("String or binary data would be truncated.", "22001", 8152, null));
	}

	@Test
	public void oracleValueTooLarge() {
		// Table and column come from the quoted names with the schema SCOTT dropped; maximum 10
		// and actual 25 come from the parentheses.
		String expected = "数据表\"EMP\"字段\"ENAME\"" + TOO_LONG + "最大长度<10>，实际长度<25>。";
		assertAnalysis(expected, new SQLException("ORA-12899: value too large for column \"SCOTT\".\"EMP\".\"ENAME\" (actual: 25, maximum: 10)", "72000", 12899));
	}

	@Test
	public void postgresValueTooLong() {
		String expected = "数据库字段" + TOO_LONG + "最大长度<5>";
		assertAnalysis(expected, new PSQLException("ERROR: value too long for type character varying(5)", PSQLState.STRING_DATA_RIGHT_TRUNCATION));
	}

	@Test
	public void otherCodeGivesDriverMessage() {
		String message = "ERROR: duplicate key value violates unique constraint \"t_pkey\"";
		// An untranslated PostgreSQL state falls back to the unchanged driver message.
		assertAnalysis(message, new PSQLException(message, PSQLState.UNIQUE_VIOLATION));
	}

	@Test
	public void noCauseGivesEmpty() {
		for (SpiExceptionService service : ServiceLoader.load(SpiExceptionService.class)) {
			// Every service must return an empty string for a wrapper without a cause and for
			// null.
			assertEquals("", service.analysis(new RuntimeException("dao")));
			assertEquals("", service.analysis(null));
		}
	}
}
