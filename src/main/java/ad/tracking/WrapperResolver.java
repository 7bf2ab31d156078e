/*
 * Finds the wrapper source behind an inline ad, and keeps the session's dispatcher for error
 * reporting.
 */
package ad.tracking;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WrapperResolver {

    public InlineAd inlineAd;
    public com.velmenix.pulse.AdErrorReporter tracker;

    /**
     * Returns the first WrapperAdSource in the inline ad's source list. For example, sources [xml,
     * wrapperA, wrapperB] give wrapperA. The result is null when there is no inline ad, its list
     * is null, or no source is a wrapper.
     */
    public final WrapperAdSource findWrapperSource() {
        WrapperAdSource wrapper;
        InlineAd inline = this.inlineAd;
        if (inline != null) {
            List<AdSource> sources = inline.sources;
            List<AdSource> sourceList = sources != null ? Collections.unmodifiableList(sources) : null;
            if (sourceList == null) {
                return null;
            }
            Iterator iterator = sourceList.iterator();
            while (iterator.hasNext()) {
                AdSource source = (AdSource) iterator.next();
                if ((source instanceof WrapperAdSource) && (wrapper = (WrapperAdSource) source) != null) {
                    return wrapper;
                }
            }
        }
        return null;
    }

    public WrapperResolver(com.velmenix.pulse.PulseContext session, InlineAd inlineAd) {
        // The dispatcher is read once, when the resolver is built. A null session throws
        // NullPointerException.
        this.tracker = session.getDispatcher();
        this.inlineAd = inlineAd;
    }
}
