package stacktrace;

/**
 * Filter that tries each filter in turn and falls back to head-and-tail trimming when the trace
 * stays too long.
 */
public class StackTraceChain implements StackTraceFilter {

	public final StackTraceFilter[] filters;
	public final StackTraceTrimmer compactor;

	/**
	 * Create a new chain of {@link StackTraceFilter}
	 *
	 * @param limit   The compactor limit of the maximum {@link StackTraceElement} count
	 * @param filters Array of {@link StackTraceFilter}
	 */
	public StackTraceChain(final int limit, final StackTraceFilter... filters) {
		this.filters = filters;
		this.compactor = new StackTraceTrimmer(limit, 0);
	}

	@Override public StackTraceElement[] filter(final StackTraceElement[] elements) {
		// Traces of 1024 frames or fewer are returned untouched, so the filters run only on longer
		// ones.
		if (elements.length <= 1024) return elements;

		StackTraceElement[] chained = elements;

		int i = 0;
		final int len = filters.length;
		while (i < len) {
			chained = filters[i].filter(chained);
			if (chained.length <= 1024) break;
			i++;
		}

		// If no filter brought the trace to 1024 frames or fewer, the compactor cuts it to limit
		// frames.
		return chained.length <= 1024
				? chained
				: compactor.filter(chained);
	}
}
