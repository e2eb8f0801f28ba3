package sdk.common.util.log;

/** Builds the SDK's log messages. */
public class AdLog {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
