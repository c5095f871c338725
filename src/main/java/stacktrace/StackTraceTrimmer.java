/*
 * Shortens a stack trace in one of two ways, chosen by mode. Mode 0 keeps a head and tail
 * totalling limit frames. Any other mode collapses back-to-back repeats of a block of frames to at
 * most limit copies. A trace that needs no change comes back as the same array.
 */
package stacktrace;

import java.util.HashMap;

public class StackTraceTrimmer implements StackTraceFilter {

	public final int mode;
	public final int limit;

	public StackTraceTrimmer(final int limit, final int mode) {
		this.mode = mode;
		this.limit = limit;
	}

	@Override public StackTraceElement[] filter(final StackTraceElement[] elements) {
		switch (mode) {
			case 0:
				// Keep the head and the tail of the trace
				if (elements.length > limit) {
					// With limit 5 and 8 frames, half is 2 and rest is 3, so frames 0-2 and 6-7
					// are kept; an odd limit gives the extra slot to the head.
					final int half = (limit / 2);
					final int rest = (limit - half);

					final StackTraceElement[] trimmed = new StackTraceElement[limit];
					System.arraycopy(elements, 0, trimmed, 0, rest);
					System.arraycopy(elements, (elements.length - half), trimmed, rest, half);
					return trimmed;
				} else {
					break;
				}
			default:
				// Collapse repeated blocks of frames, keeping at most limit copies in a row
				final int limit = this.limit;
				final HashMap<StackTraceElement, Integer> found = new HashMap<>();

				final StackTraceElement[] compacted = new StackTraceElement[elements.length];
				int added = 0, count = 1;
				boolean dupe;

				for (int i = 0; i < elements.length; i++) {
					final StackTraceElement element = elements[i];
					final Integer dupeAt = found.get(element);
					int skip = 0;

					if (dupeAt == null) {
						compacted[added] = elements[i];
						added++;
						count = 1;
					} else {
						final int dupeIndex = dupeAt;
						final int offset = i - dupeIndex;
						// The block from the earlier sighting up to i counts as a repeat only if
						// that many frames remain from i and all of them match.
						dupe = (i + offset <= elements.length);
						for (int j = 0; dupe && j < offset; j++) {
							if (!elements[dupeIndex + j].equals(elements[i + j])) dupe = false;
						}
						if (dupe) {

							final int dupeLen = i - dupeAt;

							if (count < limit) {
								System.arraycopy(elements, i, compacted, added, dupeLen);
								added += dupeLen;
								count++;
							}

							// Example, limit 2 on A B A B A B C: the second A B is copied and the
							// third is skipped, giving A B A B C.
							skip = dupeLen - 1;
						} else {
							compacted[added] = elements[i];
							added++;
							count = 1;
						}
					}

					found.put(element, i);
					i += skip;
				}

				// A shorter result is copied into an array of exactly added frames.
				if (added < elements.length) {
					final StackTraceElement[] ok = new StackTraceElement[added];
					System.arraycopy(compacted, 0, ok, 0, added);
					return ok;
				}
		}
		return elements;
	}

}
