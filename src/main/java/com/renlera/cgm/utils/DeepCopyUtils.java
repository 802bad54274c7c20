/*
 * Deep-copies lists by writing each element to JSON with one shared Gson and reading it back as a
 * new object. Null elements stay null.
 */
package com.renlera.cgm.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeepCopyUtils {
	private static final Gson gson = new Gson();
	
	/**
	 * 使用Gson实现List深拷贝
	 * @param original 原始List
	 * @return 深拷贝后的新List
	 */
	public static <T> List<T> deepCopyByGson(List<T> original) {
		if (original == null) {
			return null;
		}
		if (original.isEmpty()) {
			return new ArrayList<>();
		}
		
		List<T> copy = new ArrayList<>(original.size());
		for (T item : original) {
			@SuppressWarnings("unchecked")
			Class<T> clazz = item == null ? null : (Class<T>) item.getClass();
			copy.add(gsonCopy(item, clazz));
		}
		return copy;
	}
	
	
	/**
	 * 通过复制每个元素的方式实现深拷贝
	 * @param original 原始List
	 * @return 深拷贝后的新List
	 */
	public static <T> List<T> deepCopyByGsonItem(List<T> original, Class<T> clazz) {
		if (original == null) {
			return null;
		}
		
		List<T> copy = new ArrayList<>(original.size());
		for (T item : original) {
			// Every element is rebuilt as clazz, so fields that only a subclass declares are
			// written but dropped on reading.
			copy.add(gsonCopy(item, clazz));
		}
		return copy;
	}
	
	private static <T> T gsonCopy(T item, Class<T> clazz) {
		if (item == null) {
			return null;
		}
		
		String json = gson.toJson(item);
		return gson.fromJson(json, clazz);
	}
}
