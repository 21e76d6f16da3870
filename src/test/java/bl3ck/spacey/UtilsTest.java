/*
 * Checks the utils package under Robolectric: a Configuration built from a message string stores
 * it so a later Configuration(context) reads it back, DisplayUtils shows a dialog that closes on
 * its button, and StringUtils follows its null and blank rules.
 */
package bl3ck.spacey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import bl3ck.spacey.utils.Configuration;
import bl3ck.spacey.utils.DisplayUtils;
import bl3ck.spacey.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configurationFromTextIsStoredAndReadBack() throws Exception {
        new Configuration(context, "text=hi;image=blu;");
        Configuration read = new Configuration(context);
        assertEquals("hi", read.getText());
        assertEquals("blu", read.getImage());
        // Keys missing from the text come out as null in toString, while is24HourFormat reads a
        // missing hour24 as false.
        assertEquals("text=hi;textcolor=null;image=blu;hour24=null;", read.toString());
        assertFalse(read.is24HourFormat());
    }

    @Test
    public void configurationTextRules() throws Exception {
        new Configuration(context, "text=a=b;image=;hour24=TRUE;");
        Configuration read = new Configuration(context);
        // The value stops at the next '=', so "a=b" yields "a"; an empty value stays empty, and
        // TRUE counts as true whatever its case.
        assertEquals("a", read.getText());
        assertEquals("", read.getImage());
        assertTrue(read.is24HourFormat());

        // Null text leaves the stored settings as they were.
        new Configuration(context, null);
        assertEquals("a", new Configuration(context).getText());
    }

    @Test
    public void messageDialogClosesOnItsButton() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        DisplayUtils.showMessageDialog(activity, "Title", "Message", "Close");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any queued dismissal work run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isEmpty(null));
        assertFalse(StringUtils.isEmpty(" "));
        assertFalse(StringUtils.isNotBlank("  "));
        assertFalse(StringUtils.isNotBlank((String) null));
        // A TextView holding no text counts as blank, while a SpannableStringBuilder with one
        // non-space character does not.
        assertFalse(StringUtils.isNotBlank(new TextView(context)));
        assertTrue(StringUtils.isNotBlank(new SpannableStringBuilder(" x ")));

        // ifBlank replaces only the empty string; whitespace comes back unchanged.
        assertEquals("  ", StringUtils.ifBlank("  ", "x"));
        assertEquals("x", StringUtils.ifBlank("", "x"));

        // split drops a trailing empty piece but keeps a leading one, takes a multi-character
        // separator as a whole, and turns null into one null element.
        assertArrayEquals(new String[] {"a", "b"}, StringUtils.split("a;b;", ";"));
        assertArrayEquals(new String[] {"a", "b"}, StringUtils.split("a, b", ", "));
        assertArrayEquals(new String[] {"", "a", "b"}, StringUtils.split(";a;b", ";"));
        assertArrayEquals(new String[] {null}, StringUtils.split(null, ";"));

        // Null and empty text read as 0, while text that is not a number throws.
        assertEquals(0, StringUtils.getDouble(null), 0);
        assertEquals(0, StringUtils.getDouble(new SpannableStringBuilder("")), 0);
        assertEquals(2.5, StringUtils.getDouble(new SpannableStringBuilder("2.5")), 0);
        assertThrows(NumberFormatException.class, () -> StringUtils.getDouble(new SpannableStringBuilder("x")));

        // Two nulls count as equal; a null against text does not, in either order.
        assertTrue(StringUtils.equalsIgnoreCase(null, null));
        assertTrue(StringUtils.equalsIgnoreCase("Blu", "blu"));
        assertFalse(StringUtils.equalsIgnoreCase(null, "blu"));
        assertFalse(StringUtils.equalsIgnoreCase("blu", null));
    }
}
