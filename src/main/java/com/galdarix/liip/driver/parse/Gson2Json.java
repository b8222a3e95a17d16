/*
 * Turns a JSON string into an object of a given class with Gson, yielding null on failure.
 */
package com.galdarix.liip.driver.parse;

import com.google.gson.Gson;

public class Gson2Json {

	/**
	 * 解析json成对象
	 */
	public static <T> T getBean(String resultString, Class<T> c) {
		T bean = null;
		Gson gson = new Gson();
		try {
			bean = gson.fromJson(resultString, c);
		} catch (Exception e) {
		}
		return bean;
	}

}
