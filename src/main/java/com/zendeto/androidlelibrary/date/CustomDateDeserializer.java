package com.zendeto.androidlelibrary.date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the server's dates: a number (epoch ms), "/Date(ms)/", or text in one of the server's
 * formats ("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy hh:mm:ss a"), read as UTC
 * when no zone is given. An empty string is null.
 */
public class CustomDateDeserializer implements JsonDeserializer<Date> {
    private static final Pattern MS_DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");
    private static final String[] FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy hh:mm:ss a", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull())
            return null;
        if (json.getAsJsonPrimitive().isNumber())
            return new Date(json.getAsLong());
        String text = json.getAsString().trim();
        if (text.isEmpty())
            return null;
        Matcher matcher = MS_DATE.matcher(text);
        if (matcher.matches())
            return new Date(Long.parseLong(matcher.group(1)));
        for (String format : FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateFormat.setLenient(false);
            try {
                return dateFormat.parse(text);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        throw new JsonParseException("Unparseable date: " + text);
    }
}
