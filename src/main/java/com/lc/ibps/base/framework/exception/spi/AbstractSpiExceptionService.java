/*
 * Base for handlers that turn a driver exception into a message; the analysis methods screen out
 * null and hand a throwable to the subclass's doAnalysis.
 */
package com.lc.ibps.base.framework.exception.spi;

import com.lc.ibps.base.core.exception.spi.SpiExceptionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSpiExceptionService implements SpiExceptionService {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Looks only at the direct cause, never the exception itself; getCause returns Throwable, so
	 * the call goes to analysis(Throwable). A null exception or one with no cause gives an empty
	 * string.
	 */
	public String analysis(Exception exception){
		if(null != exception && null != exception.getCause()){
			return analysis(exception.getCause());
		}
		return "";
	}

	public String analysis(Throwable throwable){
		if(null == throwable) return "";

		return doAnalysis(throwable);
	}

	/**
	 * 解析Throwable异常
	 * @param throwable
	 * @return
	 */
	public abstract String doAnalysis(Throwable throwable);
}
