package result;

import function.Predicate;

// A value under checks: each requireMatch keeps it or turns it into a failure that resolve reports.
public abstract class Result {
    public abstract Object resolve();

    public abstract Result requireMatch(String message, Predicate predicate);
}
