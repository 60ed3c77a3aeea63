package com.ixtaren.firefly.utils;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A {@link MessageFormat} that can be shared between threads: MessageFormat itself is not
 * thread-safe, so each thread formats with its own instance made from the same pattern.
 */
public class ThreadLocalMessageFormat {
    private final ThreadLocal<MessageFormat> format;

    /**
     * Each thread's format uses the default locale at the time it is made.
     */
    public ThreadLocalMessageFormat(String pattern) {
        format = ThreadLocal.withInitial(() -> new MessageFormat(pattern));
    }

    public ThreadLocalMessageFormat(String pattern, Locale locale) {
        format = ThreadLocal.withInitial(() -> new MessageFormat(pattern, locale));
    }

    public String format(Object... arguments) {
        return format.get().format(arguments);
    }
}
