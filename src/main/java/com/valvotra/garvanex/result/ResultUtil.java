/*
 * Builds error results in two forms. The first is BaseResult objects whose errCode, msg and
 * errShow come from arguments, an existing result or ErrorConstant. The second is JSON strings
 * with the same three keys. Every object path ends in initResult.
 */
package com.valvotra.garvanex.result;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import garvanex.constant.ErrorConstant;

/**
 * 结果工具
 */
public abstract class ResultUtil {

	private static Logger	LOGGER	= LoggerFactory.getLogger(ResultUtil.class);

	/**
	 * 错误码
	 * 
	 * @param code
	 *            错误码
	 * @param msg
	 *            错误信息
	 * @param clazz
	 *            BaseResult实现类
	 * @param <T>
	 *            BaseResult实现类
	 * @return
	 */
	public static <T extends BaseResult> T failed(int code, String msg, boolean show, Class<T> clazz) {
		// clazz.newInstance needs an accessible no-argument constructor; any exception is logged
		// and null is returned instead of thrown.
		try {
			T result = clazz.newInstance();
			return initResult(result, code, msg, show);
		} catch (Exception e) {
			LOGGER.error("create result failed. exception:{}", e);
			return null;
		}
	}

	/**
	 * 错误码
	 * 
	 * @param bean
	 *            映射
	 * @param clazz
	 *            BaseResult实现类
	 * @param <T>
	 *            BaseResult实现类
	 * @return
	 */
	public static <T extends BaseResult> T failed(BaseResult bean, Class<T> clazz) {
		// A null bean throws inside the try, so it also yields null rather than an exception.
		try {
			T result = clazz.newInstance();
			return initResult(result, bean);
		} catch (Exception e) {
			LOGGER.error("create result failed. exception:{}", e);
			return null;
		}
	}

	/**
	 * Takes the message from ErrorConstant for the code and always marks it shown.
	 */
	public static BaseResult failed(int code) {
		return initResult(new BaseResult(), code, ErrorConstant.getErrMsg(code), true);
	}

	public static BaseResult failed(int code, String msg, boolean show) {
		return initResult(new BaseResult(), code, msg, show);
	}

	public static BaseResult failed(BaseResult bean) {
		return initResult(new BaseResult(), bean);
	}

	public static String returnStringResult(int code) {
		return returnStringResult(code, null, true);
	}

	public static String returnStringResult(int code, String msg) {
		return returnStringResult(code, msg, true);
	}

	public static String returnStringResult(int code, String msg, boolean errShow) {
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("errShow", errShow);
		jsonOb.put("errCode", code);
		// Code 0 turns a null msg into an empty string, while any other code fills a null msg from
		// ErrorConstant. Example: returnStringResult(5) gives errShow true, errCode 5 and msg
		// ErrorConstant.getErrMsg(5).
		if (code == 0) {
			if (msg == null) {
				jsonOb.put("msg", "");
			} else {
				jsonOb.put("msg", msg);
			}
		} else {
			if (msg == null) {
				jsonOb.put("msg", ErrorConstant.getErrMsg(code));
			} else {
				jsonOb.put("msg", msg);
			}
		}

		return jsonOb.toString();
	}

	/**
	 * Copies bean's code, message and show flag into result.
	 */
	private static <T extends BaseResult> T initResult(T result, BaseResult bean) {
		return initResult(result, bean.getErrCode(), bean.getMsg(), bean.isErrShow());
	}

	private static <T extends BaseResult> T initResult(T result, int code, String msg, boolean show) {
		result.setErrCode(code);
		result.setErrShow(show);
		result.setMsg(msg);
		return result;
	}
}
