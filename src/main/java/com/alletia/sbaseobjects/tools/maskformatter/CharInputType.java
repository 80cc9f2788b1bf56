package com.alletia.sbaseobjects.tools.maskformatter;

import android.text.InputType;

/**
 *
 * Determines an InputType for an EditText field, given the next possible character at cursor
 * position.
 */

class CharInputType
{
    /*
     * Returns a type of keyboard depending on the type of input a given character can take.
     */
    public static int getKeyboardTypeForNextChar(char c)
    {
        // Mask letters 'A', 'Z' and '%' get an upper-case text keyboard, and 'd' or a literal
        // digit a numeric one. Anything else gets plain text.
        switch(c)
        {
            case 'A':
            case 'Z':
            case '%':
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;

            case 'd':
                return InputType.TYPE_CLASS_NUMBER;

            default:
                break;

        }
        if (Character.isDigit(c))
            return InputType.TYPE_CLASS_NUMBER;
        return InputType.TYPE_CLASS_TEXT;
    }
}
