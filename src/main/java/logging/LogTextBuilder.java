package logging;

/** Builds a log line from a message alone (no tag). */
public class LogTextBuilder {
    public String build(String message) {
        return message;
    }
}
