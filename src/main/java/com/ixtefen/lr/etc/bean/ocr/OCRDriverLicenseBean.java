/*
 * Recognition result holding a field count and the fields as unparsed JSON text. An unset count
 * reads 0, the same as nothing recognized, so the two cases cannot be told apart.
 */
package com.ixtefen.lr.etc.bean.ocr;

/**
 * 百度行驶证识别结果.
 */
public class OCRDriverLicenseBean {
    // 识别出的字段数, 0 表示未识别
    private int words_result_num;
    // 识别字段的 JSON 文本
    private String words_result;

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public String getWords_result() {
        return words_result;
    }

    public void setWords_result(String words_result) {
        this.words_result = words_result;
    }
}
