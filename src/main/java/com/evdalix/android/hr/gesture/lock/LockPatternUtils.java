/*
 * Stores a gesture pattern as a SHA-1 digest in gesture.key inside the app's files directory, and
 * checks later input against it. The first instance created fills the static keyFile and starts a
 * KeyFileObserver on that directory. From then on, the observer updates keyExists whenever the
 * file is created, written, moved in or deleted, and hasPattern simply reads that flag.
 * savePattern and clearPattern write the file and verifyPattern reads it, while patternToString
 * and stringToPattern map each cell to one character using the index row*3+column.
 */
package com.evdalix.android.hr.gesture.lock;

import android.content.Context;
import android.os.FileObserver;

import com.evdalix.android.hr.gesture.lock.LockPatternView.PatternCell;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockPatternUtils {

    private static final String TAG = "LockPatternUtils";

    public static final int MIN_PATTERN_LENGTH = 4;
    public static final int MAX_PATTERN_LENGTH = 5;
    public static final int MAX_ATTEMPTS = 4;
    public static final long LOCK_TIMEOUT_MS = 30000L;

    private final static String KEY_FILE_NAME = "gesture.key";
    /**
     * Static and set once, by the first constructor; getKeyFile returns null until some instance
     * has been created.
     */
    private static File keyFile;
    /**
     * Kept in a static field so the observer stays reachable, because a garbage-collected
     * FileObserver stops delivering events.
     */
    private static FileObserver keyObserver;
    private static final AtomicBoolean keyExists = new AtomicBoolean(false);

    public LockPatternUtils(Context context) {
        if (keyFile == null) {
            String path = context.getFilesDir().getAbsolutePath();
            keyFile = new File(path, KEY_FILE_NAME);
            // Seeds the flag from the file's current length, since the observer reports only later
            // changes.
            keyExists.set(keyFile.length() > 0);
            keyObserver = new KeyFileObserver(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
            keyObserver.startWatching();
        }
    }

    public static File getKeyFile() {
        return keyFile;
    }

    public static AtomicBoolean getKeyExists() {
        return keyExists;
    }

    // 使用SHA-1计算摘要
    private static byte[] hashPattern(List<PatternCell> pattern) {
        if (pattern == null) {
            return null;
        }
        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return md.digest(res);
        } catch (NoSuchAlgorithmException nsa) {
            return res;
        }
    }

    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    /**
     * Inverse of patternToString: byte 5 gives row 5/3 = 1 and column 5%3 = 2.
     */
    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> result = new ArrayList<PatternCell>();
        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            result.add(PatternCell.of(b / 3, b % 3));
        }
        return result;
    }


    public boolean verifyPattern(List<PatternCell> pattern) {
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "r");
            final byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            if (got <= 0) {
                return true;
            }
            // The stored bytes must exactly equal the digest of the given pattern, so both cell
            // order and pattern length matter.
            return Arrays.equals(stored, hashPattern(pattern));
        } catch (IOException ioe) {
            return true;
        }
    }


    public void clearPattern() {
        savePattern(null);
    }


    public void savePattern(List<PatternCell> pattern) {
        byte[] bytes = hashPattern(pattern);
        try {
            // Mode "rwd" writes file content synchronously. A 20-byte digest overwrites the
            // previous one of the same length, while null truncates the file to zero, which the
            // observer turns into hasPattern returning false.
            RandomAccessFile raf = new RandomAccessFile(keyFile, "rwd");
            if (pattern == null) {
                raf.setLength(0);
            } else {
                raf.write(bytes, 0, bytes.length);
            }
            raf.close();
        } catch (IOException ioe) {
        }
    }

    public boolean hasPattern() {
        return keyExists.get();
    }

    //FileObserver 用于监听文件目录或者文件的访问，比如open，access，create，delete.open, create, delete,
    // 移动出文件目录或者修改文件等等。但是这些文件或者文件目录的访问行为，应用进程有这个目录的权限。
    //
    // 使用的具体的流程：
    // 1，初始化FileObserver的某个子类 2，调用startWatching()方法，启动监听 3，接收回调信息,
    //  onEvent(int event, String path)将会调用 4，调用stopWatching()方法，停止监听
    public static class KeyFileObserver extends FileObserver {
        public KeyFileObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
            // The path passed in is relative to the watched directory, so only events on
            // gesture.key update the flag.
            if (KEY_FILE_NAME.equals(path)) {
                keyExists.set(getKeyFile().length() > 0);
            }
        }
    }

}
