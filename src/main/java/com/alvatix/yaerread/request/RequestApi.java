/*
 * Holds the server base URL that MyHttpUtils prefixes to each relative request path.
 */
package com.alvatix.yaerread.request;

/**
 * 接口相关
 */
public   class RequestApi {
     public static String BaseUrl = "http://203.0.113.10:8080/yaeryuedu";
    
}
