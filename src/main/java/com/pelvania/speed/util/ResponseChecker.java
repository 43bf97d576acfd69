/*
 * Treats a response as successful only when its error code is exactly 200.
 */
package com.pelvania.speed.util;

/**
 * Description: 服务器响应结果检查工具
 */
public class ResponseChecker {

  public static boolean isSuccess(String errorCode) {
    if (!String.valueOf(200).equals(errorCode)) {
      return false;
    }
    return true;
  }
}
