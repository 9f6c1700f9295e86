/*
 * Masks password text: getOriginal lists the 256 chars from 0 to 255 and getReplacement gives a
 * matching array of '*', so each of those chars is shown as '*' while chars above 255 pass through
 * unchanged.
 */
package com.drabera.sdk.biz.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * @module 密码框重写WordReplacement(替换所有的字符变*)
 */
public class WordReplacement extends ReplacementTransformationMethod {
    public String strWord = null;

    @Override
    public char[] getOriginal() {
        //追加0到255的全部字符
        strWord = "";
        for (char index = 0; index < 256; index++) {
            strWord += String.valueOf(index);
        }
        return strWord.toCharArray();

    }

    @Override
    public char[] getReplacement() {
        char[] mReplacement = new char[256];
        for (int i = 0; i < 256; i++) {
            // 密文显示为*号
            mReplacement[i] = '*';
        }
        return mReplacement;

    }

}
