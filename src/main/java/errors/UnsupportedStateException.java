package errors;

// Thrown where a choice meets a case it has no branch for.
public final class UnsupportedStateException extends RuntimeException {
}
