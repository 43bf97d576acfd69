/*
 * Converts between JSON text and objects with one shared Gson instance. Only types that implement
 * Serializable are allowed, whether directly, through a superinterface or through a superclass.
 * Both directions return null for null or empty input and throw a RuntimeException naming the
 * class when the check fails.
 */
package com.pelvania.speed.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class JsonUtils {

  public static Gson gson = new Gson();

  public static <T> T fromJson(String content, Class<T> classOfT) {
    // The empty test comes before the type check, so empty content with an unsupported class
    // returns null instead of throwing.
    if (TextUtils.isEmpty(content) || classOfT == null) {
      return null;
    }
    if (isSerializable(classOfT)) {
      return gson.fromJson(content, classOfT);
    } else {
      throw new RuntimeException(classOfT.getName() + " need implement Serializable");
    }
  }

  public static String toJson(Object object) {
    if (object == null) {
      return null;
    }
    if (isSerializable(object.getClass())) {
      return gson.toJson(object);
    } else {
      throw new RuntimeException(object.getClass().getName() + " need implement Serializable");
    }
  }

  /**
   * 判断class是否实现了Serializable
   *
   * @param classOfT class
   * @param <T>      class
   * @return 是否实现了Serializable
   */
  private static <T> boolean isSerializable(Class<T> classOfT) {
    if (classOfT == null) {
      return false;
    }
    Class<?>[] interfaces;
    // For arrays, the component type's interfaces are examined. isAssignableFrom accepts
    // Serializable itself or any interface that extends it.
    if (classOfT.isArray()) {
      interfaces = classOfT.getComponentType().getInterfaces();
    } else {
      interfaces = classOfT.getInterfaces();
    }
    if (interfaces == null) {
      return false;
    }
    for (Class<?> inf : interfaces) {
      if (Serializable.class.isAssignableFrom(inf)) {
        return true;
      }
    }
    // Serializable may come from a superclass; Object's null superclass ends the search.
    return isSerializable(classOfT.getSuperclass());
  }

}
