/*
 * Non-final, package-private static settings: one MIME-style type filter, six boolean switches and
 * three integers, all changeable at runtime.
 */
package com.talratia.chennaichat;

public class WebViewVariables {

    static String ASWV_F_TYPE = "*/*";
    static boolean ASWP_RECORD = true;
    static boolean ASWP_CAMUPLOAD = true;
    static boolean ASWP_FUPLOAD = true;
    static boolean ASWP_JSCRIPT = true;

    static boolean ASWP_MULFILE = true;
    static boolean ASWP_ONLYCAM=false;
    static int ASWR_INTERVAL=2;
    static int ASWR_DAYS=3;
    static int ASWR_TIMES=10;
}
