/*
 * String helpers: a literal, case-insensitive search that also finds text broken up by
 * punctuation, a locale number formatter and an email check. customRangeOf strips the characters
 * of specialCharsPattern when a direct search fails, then uses specialCharsCount to shift the
 * offsets found in the stripped text back onto the original text.
 */
package com.briredex.citizen.helpers;

import android.util.Pair;
import android.util.Patterns;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Strings
{
    /**
     * One class of single characters: space, plus, minus, equals, dot, several symbols,
     * parentheses, underscore, both quote marks and square brackets.
     */
    private static Pattern specialCharsPattern = Pattern.compile("[ +\\-=.!@#$%^&*()_'\"\\[\\]]");

    /**
     * Returns start (inclusive) and end (exclusive) of the first match, or (0, 0) when there is
     * none. E.g. "ab" in "(a-b)" fails directly, is found at 0..2 in the stripped "ab", one
     * leading and one inner special character shift it to 1..4, and the trailing ")" extends it to
     * (1, 5).
     */
    public static Pair<Integer, Integer> customRangeOf(String toSearch, String searchString)
    {
        // LITERAL treats toSearch as plain text, so regex characters in it need no escaping.
        Pattern pattern = Pattern.compile(toSearch, Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.LITERAL);
        Matcher matcher = pattern.matcher(searchString);
        if (matcher.find()) {
            return new Pair<Integer, Integer>(matcher.start(), matcher.end());
        }
        else {
            pattern = Pattern.compile(toSearch, Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.LITERAL);
            matcher = pattern.matcher(Strings.removeSpecialChars(searchString));
            if (matcher.find()) {
                // Shifts the offsets found in the stripped text by the special characters before the
                // match: grown until the original text up to the match's first character holds no
                // more of them.
                int leadingSpecials = 0;
                while (Strings.specialCharsCount(searchString.substring(0, matcher.start() + leadingSpecials + 1)) > leadingSpecials) {
                    leadingSpecials++;
                }
                int trailingStartOffset = matcher.start() + leadingSpecials;

                // The special characters inside the match, counted the same way.
                int trailingSpecials = 0;
                while (Strings.specialCharsCount(searchString.substring(trailingStartOffset, matcher.end() + leadingSpecials + trailingSpecials)) > trailingSpecials) {
                    trailingSpecials++;
                }
                int trailingEndOffset = matcher.end() + leadingSpecials + trailingSpecials;
                // Special characters directly after the match are added to the range, one at a
                // time.
                while(trailingEndOffset < searchString.length() && Strings.specialCharsCount(
                        searchString.substring(trailingEndOffset, trailingEndOffset + 1)) == 1)
                {
                    trailingEndOffset++;
                    trailingSpecials++;
                }

                return new Pair<Integer, Integer>(matcher.start() + leadingSpecials, matcher.end() + leadingSpecials + trailingSpecials);
            }
        }

        return new Pair<Integer, Integer>(0, 0);
    }

    private static String removeSpecialChars(String value)
    {
        return specialCharsPattern.matcher(value).replaceAll("");
    }

    private static int specialCharsCount(String value)
    {
        Matcher chars = specialCharsPattern.matcher(value);
        int count = 0;
        while (chars.find()) count++;
        return count;
    }

    /**
     * Uses the default locale's grouping and decimal separator and rounds to at most precision
     * fraction digits; e.g. 1234.567 with precision 2 gives "1,234.57" in a US English locale.
     */
    public static String format(double value, int precision)
    {
        NumberFormat formatter = DecimalFormat.getInstance();
        formatter.setMaximumFractionDigits(precision);
        return formatter.format(value);
    }

    public static boolean checkEmailRegex(String email)
    {
        // matches() requires the whole string to be an address, not just contain one.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
