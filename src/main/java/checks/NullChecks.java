/*
 * Static guards that throw NullPointerException naming the offending parameter or value; the two
 * differ only in the message prefix.
 */
package checks;

public abstract class NullChecks {

    public static final void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter " + paramName + " must not be null");
        }
    }

    public static final void checkValueNotNull(Object value, String valueName) {
        if (value == null) {
            throw new NullPointerException("Value " + valueName + " must not be null");
        }
    }
}
