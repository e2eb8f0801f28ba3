/*
 * Joins two strings; concat and join give the same result, and a null argument appears as "null".
 */
package util.text.string.concat;

public class StringConcat {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b) {
        return a + b;
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
