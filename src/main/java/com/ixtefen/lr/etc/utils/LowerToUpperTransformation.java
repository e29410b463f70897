package com.ixtefen.lr.etc.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters typed into a field in upper case (plate numbers); the text itself is not changed.
 */
public class LowerToUpperTransformation extends ReplacementTransformationMethod {

    /**
     * Both arrays map by position, so they must keep the same length and order; only ASCII letters
     * are shown in upper case.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
