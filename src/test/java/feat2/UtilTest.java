/*
 * Checks the Util helpers. parseList trims items, drops empty ones and keeps commas inside
 * parentheses. expandLocale lists a locale and its less specific parents, and gives an empty list
 * for NULL_LOCALE. parseLocale reads language_country and gives null for four parts.
 */
package feat2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class UtilTest {
    @Test
    public void parseListKeepsParenthesesAndDropsEmptyItems() {
        assertArrayEquals(new String[] {"a", "f(b,c)", "d"}, Util.parseList(" a, f(b,c) ,,d, "));
    }

    @Test
    public void localesExpandAndParse() {
        assertEquals(Arrays.asList(new Locale[] {new Locale("ja", "JP", "X"), new Locale("ja", "JP"), new Locale("ja")}),
                Util.expandLocale(new Locale("ja", "JP", "X")));
        assertEquals(0, Util.expandLocale(Util.NULL_LOCALE).size());
        assertEquals(new Locale("en", "US"), Util.parseLocale("en_US"));
        assertNull(Util.parseLocale("a_b_c_d"));
    }
}
