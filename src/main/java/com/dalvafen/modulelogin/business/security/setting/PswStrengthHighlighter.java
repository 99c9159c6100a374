/*
 * Builds the coloured strength line shown under the password field: a prefix string in one colour,
 * followed by a level label whose text and colour come from passwordStrength. passwordStrength
 * tries regexes in a fixed order and returns the level of the first match.
 */
package com.dalvafen.modulelogin.business.security.setting;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dalvafen.modulelogin.R;
import com.bravora.modulesrc.ResourceIds;

public class PswStrengthHighlighter {

    public static SpannableString highlightStrength(Context context, String psw){
        Resources res = context.getResources();

        // These defaults equal case 1, so a 0 from passwordStrength is shown as level 1.
        String pswHint = res.getString(ResourceIds.T7);
        int color = res.getColor(R.color.c);

        int strength = passwordStrength(psw);
        switch (strength){
            case 1:
                pswHint = res.getString(ResourceIds.T7);
                color = res.getColor(R.color.c);
                break;
            case 2:
                pswHint = res.getString(ResourceIds.g3);
                color = res.getColor(R.color.d);
                break;
            case 3:
                pswHint = res.getString(ResourceIds.S7);
                color = res.getColor(R.color.f);
                break;
            default:
                break;
        }
        String prefix = res.getString(ResourceIds.hr);
        String origin = prefix + pswHint;
        SpannableString spannableString = new SpannableString(origin);
        // The prefix span covers [0, prefix length) and the label span covers the rest.
        // EXCLUSIVE_EXCLUSIVE keeps either span from growing over text inserted at its edges.
        spannableString.setSpan(new ForegroundColorSpan(res.getColor(R.color.b)), 0, prefix.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), prefix.length(), origin.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static int passwordStrength(String password) {
        // String.matches must match the whole string, so earlier patterns shadow later ones.
        // "123456" gives 1, and so does "", since \d* matches zero digits. "abcDEF" gives 2, and
        // "aB3" falls through to \w* for 3.
        if (password.matches("\\d*")) {
            return 1;
        }
        if (password.matches("[A-Z]+")) {
            return 1;
        }
        if (password.matches("[a-z]+")) {
            return 1;
        }
        if (password.matches("\\W+$")) {
            return 1;
        }
        if ((password.matches("[a-zA-Z]+"))) {
            return 2;
        }
        // Digits mixed with symbols, for example "12!@", give 2.
        if (password.matches("[\\d\\W]*")) {
            return 2;
        }
        if (password.matches("[a-z0-9]+")) {
            return 2;
        }
        if (password.matches("[A-Z0-9]+")) {
            return 2;
        }
        if (password.matches("[a-z\\W]+")) {
            return 2;
        }
        if (password.matches("[A-Z\\W]+")) {
            return 2;
        }
        if (password.matches("\\D*")) {
            return 3;
        }
        if (password.matches("\\w*")) {
            return 3;
        }
        // A mix of letters, digits and symbols, for example "ab1!", fails every earlier pattern
        // and scores 3 here.
        if (password.matches("[\\w\\W]*")) {
            return 3;
        }

        return 0;
    }
}
