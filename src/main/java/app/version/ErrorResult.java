/*
 * Represents a failed check. It stores the offending value, the message tag and a kind, and at
 * construction records a StackTraceException whose trace is trimmed of its innermost frames.
 * resolve later uses the kind to decide whether that recorded error is thrown, the value is
 * logged, or nothing happens. requireMatch keeps returning this same result, so later checks
 * cannot replace the first failure.
 */
package app.version;

import android.util.Log;

import checks.Preconditions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import collections.EmptyCollections;
import common.ResultKinds;
import errors.UnsupportedStateException;
import function.Predicate;
import result.Result;

public final class ErrorResult extends Result {
    public final StackTraceException error;
    public final int kind;
    public final String tag;
    public final Object value;

    public ErrorResult(Object obj, String str, Logger logger, int i) {
        this.value = obj;
        this.tag = str;
        this.kind = i;
        Collection collection;
        // The exception is created here, so its trace shows where the failure was detected, not
        // where resolve is later called.
        StackTraceException exception = new StackTraceException(str + " value: " + obj);
        StackTraceElement[] stackTrace = exception.getStackTrace();
        stackTrace.getClass();
        // Keep all but the first two stack frames.
        int length = stackTrace.length - 2;
        // The count is clamped so that a trace of 0 to 2 frames gives an empty trace rather than a
        // negative count.
        if (length < 0) {
            length = 0;
        }
        boolean nonNegative = length >= 0;
        if (nonNegative) {
            if (length == 0) {
                collection = EmptyCollections.EMPTY_LIST;
            } else {
                if (length < stackTrace.length) {
                    if (length == 1) {
                        collection = Collections.singletonList(stackTrace[stackTrace.length - 1]);
                        collection.getClass();
                    } else {
                        // The copy starts at stackTrace.length − length, which is always 2. For
                        // example, with 5 frames it takes indices 2 to 4.
                        int length2 = stackTrace.length - length;
                        int length3 = stackTrace.length;
                        if (length3 > stackTrace.length) {
                            Preconditions.failRange("toIndex (", length3, ") is greater than size (", stackTrace.length, ").");
                            throw null;
                        }
                        Object[] copyOfRange = Arrays.copyOfRange(stackTrace, length2, length3);
                        copyOfRange.getClass();
                        collection = Arrays.asList(copyOfRange);
                        collection.getClass();
                    }
                } else {
                    if (stackTrace.length != 0) {
                        if (stackTrace.length != 1) {
                            Object[] copyOf = Arrays.copyOf(stackTrace, stackTrace.length);
                            collection = Arrays.asList(copyOf);
                            collection.getClass();
                        } else {
                            collection = Collections.singletonList(stackTrace[0]);
                            collection.getClass();
                        }
                    } else {
                        collection = EmptyCollections.EMPTY_LIST;
                    }
                }
            }
        } else {
            Preconditions.failCount("Requested element count ", length, " is less than zero.");
            throw null;
        }
        exception.setStackTrace((StackTraceElement[]) collection.toArray(new StackTraceElement[0]));
        this.error = exception;
    }

    // Depending on the kind: throw the recorded error, log the value, or stay silent.
    @Override
    public Object resolve() {
        try {
            // ResultKinds.indexOf maps kind to 0, 1 or 2. Index 0 throws the stored error, 1
            // writes a debug log under tag "g", and 2 returns null silently; any other index
            // throws UnsupportedStateException. When it does not throw, resolve returns null,
            // never the value.
            int index = ResultKinds.indexOf(this.kind);
            if (index == 0) {
                throw this.error;
            }
            if (index != 1) {
                if (index != 2) {
                    throw new UnsupportedStateException();
                }
                return null;
            }
            Log.d("g", this.tag + " value: " + this.value);
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Result requireMatch(String str, Predicate function1) {
        // The predicate is never evaluated, so chained checks keep the first failure's message and
        // trace.
        return this;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
