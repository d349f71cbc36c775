/*
 * Static helpers: root-cause lookup, locale expansion and parsing, splitting comma lists whose
 * items may hold parenthesised arguments, and storing the loaded FeatConfig together with its
 * store time in the servlet context.
 */
package feat2;

import feat2.config.FeatConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;

public class Util {
    /**
     * Follows getCause to the innermost throwable; a throwable with no cause is returned as is.
     */
    public static Throwable getRootCause(Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    public final static Locale NULL_LOCALE = new Locale("");

    /**
     * Lists fallback locales from most to least specific, skipping empty parts; e.g. ja_JP gives
     * ja_JP then ja, while null or the empty locale gives an empty list.
     */
    public static List expandLocale(Locale locale) {
        ArrayList list = new ArrayList(3);
        if (locale != null && !locale.equals(NULL_LOCALE)) {
            String v = locale.getVariant();
            String c = locale.getCountry();
            String l = locale.getLanguage();
            if (v.length() > 0) {
                list.add(new Locale(l, c, v));
            }
            if (c.length() > 0) {
                list.add(new Locale(l, c));
            }
            if (l.length() > 0) {
                list.add(new Locale(l));
            }
        }
        return list;
    }

    /**
     * Splits on '_' into language, country and variant. Empty input gives null, and so does a
     * string with more than three parts. StringUtils.split drops empty pieces, so "en__V" reads as
     * language en and country V.
     */
    public static Locale parseLocale(String localeString) {
        if (localeString == null || localeString.length() == 0) {
            return null;
        }
        else {
            String[] elem = StringUtils.split(localeString, '_');
            Locale ret = null;
            if (elem.length == 1) {
                ret = new Locale(elem[0]);
            }
            else if (elem.length == 2) {
                ret = new Locale(elem[0], elem[1]);
            }
            else if (elem.length == 3) {
                ret = new Locale(elem[0], elem[1], elem[2]);
            }
            return ret;
        }
    }

    private final static int MODE_INIT = 0;
    private final static int MODE_READ = 1;
    private final static int MODE_FUNCTION_PARAM = 2;

    /**
     * Splits on commas outside parentheses, trimming items and dropping empty ones; e.g. " a, f(x,
     * y) ,,b" gives "a", "f(x, y)" and "b". Parentheses do not nest, so the first ')' ends
     * parameter mode.
     */
    public static String[] parseList(String list) {
        int len = list.length();
        int mode = MODE_INIT;
        char ch;
        int i = 0;
        StringBuffer buf = new StringBuffer(16);
        ArrayList ret = new ArrayList();
        // Listにできるのは、モードがMODE_READから遷移して','にぶち当たった時のみ。
        // 前後の空白を取り除く。
        // エラーチェックなし
        while (i < len) {
            ch = list.charAt(i++);
            switch (mode) {
                case MODE_INIT :
                    if (!Character.isWhitespace(ch) && ch != ',') { // 空の項目は読み飛ばす
                        mode = MODE_READ;
                        buf.append(ch);
                    }
                    break; // 真っ白なモード
                case MODE_READ :
                    if (ch == ',') {
                        String val = buf.toString().trim();
                        if (val != null && val.length() > 0) {
                            ret.add(val);
                        }
                        buf.setLength(0);
                        mode = MODE_INIT;
                    }
                    else {
                        if (ch == '(') {
                            mode = MODE_FUNCTION_PARAM; // 関数パラメータだけは','を受け付けない
                        }
                        buf.append(ch);
                    }
                    break; // 少しはバッファリングがあったが終っていないのでList化できない状態
                case MODE_FUNCTION_PARAM :
                    if (ch == ')') {
                        mode = MODE_READ;
                    }
                    buf.append(ch);
                    break; // 括弧に囲まれた部分
                default :
                    break;
            }
        }
        // 最後に余った文字をリストに入れてみる
        if (buf.length() > 0) {
            String val = buf.toString().trim();
            if (val != null && val.length() > 0) {
                ret.add(val);
            }
        }
        return (String[]) ret.toArray(new String[ret.size()]);
    }

    /**
     * Widens the string's hashCode to long, so equal strings always give the same value.
     */
    public static long generateSerialVersion(String str) {
        return str.hashCode();
    }

    /**
     * Both keys name servlet context attributes shared by the whole application, and setFeatConfig
     * writes them together.
     */
    private final static String FEAT_CONFIG_KEY = "feat.config.KEY";
    private final static String FEAT_CONFIG_LASTMODIFIED_KEY = "feat.config.lastupdate.KEY";

    static FeatConfig getFeatConfig(ServletContext sctx) {
        return (FeatConfig) sctx.getAttribute(FEAT_CONFIG_KEY);
    }

    static void setFeatConfig(ServletContext sctx, FeatConfig config) {
        sctx.setAttribute(FEAT_CONFIG_KEY, config);
        // Records when this config was stored; getConfigLastUpdateTime reads the value back.
        sctx.setAttribute(FEAT_CONFIG_LASTMODIFIED_KEY, new Long(System.currentTimeMillis()));
    }

    /**
     * Must follow setFeatConfig: with no timestamp stored, unboxing the null attribute throws
     * NullPointerException.
     */
    static long getConfigLastUpdateTime(ServletContext sctx) {
        return ((Long) sctx.getAttribute(FEAT_CONFIG_LASTMODIFIED_KEY)).longValue();
    }
}
