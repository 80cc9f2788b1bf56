package com.alletia.estrenos.objects.classes;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date of the service, sent as text in FORMAT ("20261218" is 18 December 2026), shown in the
 * device language. A text that is empty or does not parse leaves no date: getData() is null,
 * parseData gives "-" and the comparisons are false.
 */
public class EstrenosDate
{
    public static final String FORMAT = "yyyyMMdd";
    private static final String DISPLAY_FORMAT = "dd/MM/yy";

    private Date data;

    /**
     * Today, now.
     */
    public EstrenosDate()
    {
        data = new Date();
    }

    /**
     * Today, now.
     */
    public EstrenosDate(Context context)
    {
        this();
    }

    public EstrenosDate(String date)
    {
        setData(date);
    }

    public void setData(String date)
    {
        data = null;
        if (date != null && !date.isEmpty())
        {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            format.setLenient(false);
            try
            {
                data = format.parse(date);
            }
            catch (ParseException ex)
            {
                Log.w("EstrenosDate", "Unparsable date: " + date);
            }
        }
    }

    public void setData(long time)
    {
        data = new Date(time);
    }

    public Date getData()
    {
        return data;
    }

    /**
     * Milliseconds of the date, 0 when there is none.
     */
    public long getLongData()
    {
        return data == null ? 0 : data.getTime();
    }

    public Calendar getCalendar()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        return calendar;
    }

    /**
     * The date in a SimpleDateFormat pattern ("d", "MMMM", "LLLL", "dd/MM/yy"), names in the device
     * language. Throws when there is no date.
     */
    public String getStringData(String pattern)
    {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(data);
    }

    /**
     * Display text of a date of the service, "-" when it does not parse.
     */
    public String parseData(String date)
    {
        setData(date);
        return data == null ? "-" : getStringData(DISPLAY_FORMAT);
    }

    /**
     * True when the date falls in the current month of the current year.
     */
    public boolean aquestMes()
    {
        Calendar today = Calendar.getInstance();
        return aquestAny() && getCalendar().get(Calendar.MONTH) == today.get(Calendar.MONTH);
    }

    /**
     * True when the date falls in the current year.
     */
    public boolean aquestAny()
    {
        return data != null && getCalendar().get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * True when the date lies from the start of the day start to the end of the day end, both
     * days included.
     */
    public boolean between(Date start, Date end)
    {
        if (data == null || start == null || end == null)
        {
            return false;
        }
        Calendar dayAfterEnd = Calendar.getInstance();
        dayAfterEnd.setTime(end);
        dayAfterEnd.add(Calendar.DAY_OF_MONTH, 1);
        return !data.before(start) && data.before(dayAfterEnd.getTime());
    }
}
