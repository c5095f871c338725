package stacktrace;

/** Reduces a stack trace; returns the given array when nothing is dropped. */
public interface StackTraceFilter {
	StackTraceElement[] filter(StackTraceElement[] elements);
}
