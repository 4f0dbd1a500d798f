/*
 * Code lookups that delegate to getCode with a fixed level, 3 for warnings and 5 for errors,
 * passing package name and signature through.
 */
package ru.torsalia.moozza.misc;

public class StatusCodes {
    public static int getWarningCode(String packageName, String signature) {
        return getCode(3, packageName, signature);
    }

    // Заглушка: всегда возвращает 0
    public static int getCode(int level, String packageName, String signature) {
        return 0;
    }

    public static int getErrorCode(String packageName, String signature) {
        return getCode(5, packageName, signature);
    }
}
