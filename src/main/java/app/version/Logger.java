package app.version;

// Where a check's failures are reported.
public interface Logger {
}
