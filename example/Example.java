/*
 * Connects over JDBC with the first three arguments, then runs each later argument as SQL in
 * order, printing OK on success. A failure is wrapped in a RuntimeException, and the analysis from
 * a loaded SpiExceptionService whose getClassName() equals the driver exception's class is
 * printed, or else the driver message.
 */
import com.lc.ibps.base.core.exception.spi.SpiExceptionService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ServiceLoader;

/**
 * 用法：java -cp "target/classes:target/dependency/*" example/Example.java URL USER PASSWORD "SQL" ...
 * 依次执行SQL，失败时像数据访问层一样包装异常，按getClassName()找到对应服务并打印解析结果
 */
public class Example {
	public static void main(String[] args) throws SQLException {
		try (Connection connection = DriverManager.getConnection(args[0], args[1], args[2]);
				Statement statement = connection.createStatement()) {
			// Arguments from index 3 onward are SQL; with only three arguments nothing runs.
			for (int i = 3; i < args.length; i++) {
				try {
					statement.execute(args[i]);
					System.out.println("OK: " + args[i]);
				} catch (SQLException e) {
					RuntimeException wrapped = new RuntimeException(e.getMessage(), e);
					String message = e.getMessage();
					for (SpiExceptionService service : ServiceLoader.load(SpiExceptionService.class)) {
						if (service.getClassName().equals(e.getClass().getName())) {
							// No break, so when several services match, the last one's text is
							// printed.
							message = service.analysis(wrapped);
						}
					}
					System.out.println(message);
				}
			}
		}
	}
}
