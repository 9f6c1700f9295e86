/*
 * Makes a local picture captcha. createBitmap draws a fresh four-character code on a 200x80 bitmap
 * and keeps that code, and getCode returns the code of the latest picture.
 */
package com.drabera.sdk.biz.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * 本地图形验证码：createBitmap 生成新的 4 位验证码并画成图片，getCode 返回最近一次生成的验证码。
 */
public class Code {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    /**
     * There is one shared instance, so every createBitmap call replaces the code that getCode
     * returns.
     */
    private static final Code INSTANCE = new Code();

    private final SecureRandom random = new SecureRandom();
    private String code = "";

    private Code() {
    }

    public static Code getInstance() {
        return INSTANCE;
    }

    /**
     * @param grey true 时用灰色主题的配色
     * @return 新验证码的图片
     */
    public Bitmap createBitmap(boolean grey) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(grey ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.rgb(0xE8, 0xF1, 0xFB));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(grey ? Color.DKGRAY : Color.rgb(random.nextInt(120), random.nextInt(120), 150 + random.nextInt(100)));
            // Each character gets a 50-pixel cell. Its baseline falls between 52 and 67 pixels,
            // and the glyph is turned by -15 to 15 degrees about its cell's centre.
            float y = HEIGHT * 0.65f + random.nextInt(HEIGHT / 5);
            canvas.save();
            canvas.rotate(random.nextInt(31) - 15, WIDTH * (i + 0.5f) / LENGTH, y);
            // x starts 10 pixels into the cell, for example 110 for the third character.
            canvas.drawText(String.valueOf(code.charAt(i)), WIDTH * i / (float) LENGTH + 10, y, paint);
            canvas.restore();
        }
        // 干扰线
        paint.setStrokeWidth(2);
        // Three lines of random colour are drawn after the text, so they cross it.
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
