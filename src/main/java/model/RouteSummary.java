/*
 * Mutable holder for either a loaded object or the Throwable that ended a load. The data and value
 * accessors share one field, so a value set through either one is read back through both.
 */
package model;

/**
 * Result holder handed on through LiveData: the loaded value, or the error that stopped the load.
 * Kotlin callers read the value as value, Java callers as data; both name the same field.
 */
public final class RouteSummary {
    private Object data;
    private Throwable error;

    public final Object getData() {
        return this.data;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final Object getValue() {
        return this.data;
    }

    public final void setValue(Object value) {
        this.data = value;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final void setError(Throwable error) {
        this.error = error;
    }
}
