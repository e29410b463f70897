/*
 * Identity-card recognition result with a status string and a map of named fields. Each value is
 * itself a map whose words entry holds the text, so reading one field takes two lookups and a cast
 * from Object.
 */
package com.ixtefen.lr.etc.bean.ocr;

import java.util.Map;

/**
 * 百度身份证识别结果.
 */
public class OCRIDLicenseBean {
    // "normal" 为正常
    private String image_status;
    // 字段名 -> {"words": 值}
    private Map<String, Object> words_result;

    public String getImage_status() {
        return image_status;
    }

    public void setImage_status(String image_status) {
        this.image_status = image_status;
    }

    public Map<String, Object> getWords_result() {
        return words_result;
    }

    public void setWords_result(Map<String, Object> words_result) {
        this.words_result = words_result;
    }
}
