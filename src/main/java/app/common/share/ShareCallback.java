package app.common.share;

/**
 * A share listener that takes each end of a share as nothing to do; a screen overrides the ends
 * it shows.
 */
public class ShareCallback extends ShareListener {
}
