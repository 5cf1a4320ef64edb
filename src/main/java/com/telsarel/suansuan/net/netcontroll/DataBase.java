package com.telsarel.suansuan.net.netcontroll;

/**
 * 服务器 请求和回应数据 基类.
 */
public abstract class DataBase {
}
