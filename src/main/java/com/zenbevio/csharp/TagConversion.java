package com.zenbevio.csharp;

/**
 * The last tag request's answer, kept until Unity pulls it through getTagConversionData or
 * GetTagConversionDataError.
 */
public class TagConversion {
    public static String dataSuccessStr = "";
    public static int dataFailCode;
    public static String dataFailStr = "";
}
