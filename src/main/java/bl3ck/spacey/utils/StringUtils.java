/*
 * Null-tolerant string helpers for Android text fields: blank checks, default substitution,
 * currency formatting, parsing editable text to double, and splitting on a literal token. The
 * TextView and CharSequence blank checks reduce to the String check, so they share its trim rule.
 */
package bl3ck.spacey.utils;

import android.text.Editable;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtils
{
	/**
	 * Built once from the default locale when the class loads.
	 */
	private static NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();

	/*
	 * String utility functions
	 */
	public static boolean isEmpty(String s)
	{
		return (s == null || s.length() <= 0);
	}

	public static String getValue(String s)
	{
		return s == null ? "" : s;
	}

	public static String formatAsCurrency(double v)
	{
		return currencyFormatter.format(v);
	}

	public static boolean equalsIgnoreCase(String s1, String s2)
	{
		// Two nulls are equal; a single null gives false.
		return (s1 == null && s2 == null) || (s1 != null && s1.equalsIgnoreCase(s2));
	}

	public static boolean isNotBlank(TextView view)
	{
		boolean ret = false;
		if (view != null)
		{
			ret = isNotBlank(view.getText());
		}
		return ret;
	}

	public static boolean isNotBlank(CharSequence seq)
	{
		boolean ret = false;
		if (seq != null)
		{
			ret = isNotBlank(seq.toString());
		}
		return ret;
	}

	public static boolean isNotBlank(String s)
	{
		return !isEmpty(s) && s.trim().length() > 0;
	}

	public static String ifBlank(String s, String substitute)
	{
		// Only null or empty input is replaced; whitespace-only text is kept.
		return !isEmpty(s) ? s : substitute;
	}

	public static String getValue(Editable obj)
	{
		return obj != null ? obj.toString() : null;
	}

	public static double getDouble(Editable obj) throws NumberFormatException
	{
		// Null or empty text gives 0.
		return obj != null && obj.toString().length() > 0 ? Double.valueOf(obj.toString()).doubleValue() : 0;
	}

	public static String[] split(String s, String token)
	{
		List<String> ret = new ArrayList<String>();
		if (isNotBlank(s))
		{
			int start = 0;
			int index = s.indexOf(token);
			// An empty token skips the loop, so the whole string comes back as one element.
			while (index >= 0 && token.length() > 0)
			{
				ret.add(s.substring(start, index));
				start = index + token.length();
				index = s.indexOf(token, start);
			}

			// Only a trailing empty piece is dropped: "a,b," gives [a, b], while ",a" gives ["",
			// a].
			if (start < s.length())
			{
				ret.add(s.substring(start));
			}
		}
		else
		{
			ret.add(s);
		}

		return ret.toArray(new String[ret.size()]);
	}
}
