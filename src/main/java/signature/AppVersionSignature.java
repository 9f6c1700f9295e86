/*
 * Builds a Glide cache key from the app's versionCode, cached per package name so every caller in
 * the process shares one key. If package info cannot be resolved, the key wraps a random UUID
 * instead, and that value is kept until clearCache.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
    private static final String TAG = "AppVersionSignature";
    private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

    private AppVersionSignature() {
    }

    @Nullable
    private static PackageInfo getPackageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    private static String getVersionString(@Nullable PackageInfo info) {
        // A random UUID does not match any previous run, so keys built from it are new in each
        // process.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key obtain(@NonNull Context context) {
        String packageName = context.getPackageName();
        ConcurrentMap<String, Key> cache = signatureCache;
        Key result = cache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // Concurrent first calls may each build a key, but putIfAbsent keeps the first stored
            // one and every caller returns it.
            Key existing = cache.putIfAbsent(packageName, result);
            if (existing != null) {
                result = existing;
            }
        }

        return result;
    }

    @NonNull
    private static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        String versionString = getVersionString(packageInfo);
        return new ObjectKey(versionString);
    }

    @VisibleForTesting
    public static void clearCache() {
        signatureCache.clear();
    }
}
