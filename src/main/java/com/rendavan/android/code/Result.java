/*
 * Holds one decoded barcode's text, format and x, y position. Equality ignores the position.
 */
package com.rendavan.android.code;

import java.util.Objects;

/**
 * 解码结果
 */
public class Result {

    public String content;
    public Format format;
    public int x;
    public int y;

    public Result(String content, Format format) {
        // Removes every U+FEFF mark from the text; a null content throws here.
        this.content = content.replaceAll("\\uFEFF", "");
        this.format = format;
    }

    //检测扫描结果是否重复
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Result result = (Result) o;

        // Leaving out x and y lets DecodeHandler drop the same code found at another position.
        return Objects.equals(content, result.content) &&
                format == result.format;
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, format);
    }

    @Override
    public String toString() {
        return "Result{" +
                "content='" + content + '\'' +
                ", format=" + format +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
