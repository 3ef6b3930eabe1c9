package com.rendavan.android.code.decoder;

import com.rendavan.android.code.Format;
import com.rendavan.android.code.Result;

import java.util.List;

/**
 * description: 解码器接口
 */
public interface Decoder {

    /**
     * Replaces the set of enabled formats; implementations reset their previous selection before
     * applying the new list.
     */
    void setFormats(List<Format> formats);

    /**
     * 设置解码区域
     *
     * @param cropLeft  区域左坐标
     * @param cropTop   区域上坐标
     * @param cropWidth 区域宽度
     * @param height    区域高度
     */
    void setDecodeFrame(int cropLeft, int cropTop, int cropWidth, int height);

    /**
     * 解码操作
     *
     * @param data   图像数据，一般为单通道的灰度图
     * @param width  图像的宽度
     * @param height 图像的高度
     * @return 识别结果，未识别到时为 null
     */
    List<Result> decode(byte[] data, int width, int height);

    /**
     * 销毁解码器
     */
    void destroy();
}
