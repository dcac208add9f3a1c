package app.format;

/**
 * Builds a log line from a tag and a message.
 */
public class LogTextBuilder {
    public String build(String tag, String message) {
        return tag + ": " + message;
    }
}
