package app.share;

/** The request that stands in when an event carries none. */
public class AdEmptyPayload extends AdCallback {
}
