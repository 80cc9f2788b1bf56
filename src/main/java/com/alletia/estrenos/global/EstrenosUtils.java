package com.alletia.estrenos.global;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EstrenosUtils
{
    /**
     * An alert with the title, the message and one OK button that closes it.
     */
    public static void createGenericAlert(Context context, String title, String message)
    {
        createGenericAlert(context, title, message, context.getString(android.R.string.ok), null, 0, true);
    }

    /**
     * An alert whose one button closes it and then runs onButton (when not null). icon is a
     * drawable id, 0 for none.
     */
    public static void createGenericAlert(Context context, String title, String message, String button,
                                          View.OnClickListener onButton, int icon, boolean cancelable)
    {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setCancelable(cancelable)
                .setPositiveButton(button, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (onButton != null)
            {
                onButton.onClick(v);
            }
        });
    }

    /**
     * The 11-character id of a YouTube video from its full URL (watch, embed, v/ or youtu.be
     * forms), or null when none is found.
     */
    public static String getIdVideoFromFullUrl(String videoUrl)
    {
        String pattern = "(?:youtube(?:-nocookie)?\\.com/(?:[^/\\n\\s]+/\\S+/|(?:v|e(?:mbed)?)/|\\S*?[?&]v=)|youtu\\.be/)([a-zA-Z0-9_-]{11})";

        if (videoUrl != null && videoUrl.trim().length() > 0)
        {
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(videoUrl);
            if (matcher.find())
            {
                return matcher.group(1);
            }
        }
        return null;
    }
}
