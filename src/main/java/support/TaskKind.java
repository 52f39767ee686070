package support;

// Whether a task may block its worker thread.
public enum TaskKind {
    NON_BLOCKING,
    PROBABLY_BLOCKING
}
