package com.lc.ibps.base.core.exception.spi;

/**
 * 数据库异常解析服务，通过ServiceLoader加载，按getClassName()匹配异常类
 */
public interface SpiExceptionService {
	/**
	 * 所解析的异常类名
	 * @return
	 */
	String getClassName();

	/**
	 * 解析异常的cause
	 * @param exception
	 * @return
	 */
	String analysis(Exception exception);

	/**
	 * 解析Exception异常
	 * @param exception
	 * @return
	 */
	String doAnalysis(Exception exception);
}
