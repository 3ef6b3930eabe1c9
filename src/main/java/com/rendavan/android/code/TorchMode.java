package com.rendavan.android.code;

/**
 * 闪光灯模式
 */
public enum TorchMode {
    //开启
    ON,
    //自动
    AUTO,
    //关闭
    OFF
}
