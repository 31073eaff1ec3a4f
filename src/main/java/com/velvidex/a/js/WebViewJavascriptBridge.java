package com.velvidex.a.js;

/**
 * H5 通信接口
 * <p>
 * Java 调用 H5 的标准方法。
 * </p>
 */
public interface WebViewJavascriptBridge {

    /**
     * 发送数据
     */
    void send(String data);

    /**
     * 发送数据并接收回调
     */
    void send(String data, CallBackFunction callBack);
}
