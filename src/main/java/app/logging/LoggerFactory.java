/*
 * Builds loggers whose class is named by the org.apache.poi.util.POILogger system property, which
 * is read once and cached in loggerClassName. When that name is NoOpLogger, every call returns the
 * shared nullLogger. Otherwise instances are created reflectively, initialized and cached per
 * requesting class name.
 */
package app.logging;

import java.util.HashMap;

public final class LoggerFactory {
    public static String loggerClassName;

    public static final HashMap loggers = new HashMap();
    public static final NoOpLogger nullLogger = new NoOpLogger();

    /** Lazily initializes the POILogger logging implementation */
    private static Logger _createLogger(Class<?> cls) {
        Logger result = nullLogger;
        String key = cls.getName();

        // With the property unset, the name falls back to NoOpLogger, so later calls skip the map
        // entirely.
        if (loggerClassName == null) {
            try {
                loggerClassName = System.getProperty("org.apache.poi.util.POILogger");
            } catch (Exception e) {
                // ignore any exceptions while accessing the property
            }
            if (loggerClassName == null) {
                loggerClassName = nullLogger.getClass().getName();
            }
        }

        if (!loggerClassName.equals(nullLogger.getClass().getName())) {
            Logger logger = (Logger) loggers.get(key);
            if (logger == null) {
                try {
                    logger = (Logger) Class.forName(loggerClassName).getConstructor().newInstance();
                    logger.initialize();
                    result = logger;
                } catch (Exception e) {
                    // A failed construction switches all later calls to the no-op logger, and this
                    // key is cached with nullLogger.
                    loggerClassName = NoOpLogger.class.getName();
                }

                loggers.put(key, result);
            } else {
                result = logger;
            }
        }
        return result;
    }

    public static Logger getLogger(Class<?> cls) {
        return _createLogger(cls);
    }
}
