/*
 * Holds two language display names as public, mutable static strings.
 */
package app.config;

public class LanguageNames {
    public static String languageChinese = "Chinese";
    public static String   languageEnglish = "Engilish";
}
