/*
 * Numeric codes for five capture-session states, plus helpers to compare, step back, name and copy
 * them. Value 0 is treated as unset, and both isEqual and decrement reject it with
 * NullPointerException.
 */
package app.task;

public final class StateUtil {

    static final int UNINITIALIZED = 1;
    static final int SESSION_INITIALIZED = 2;
    static final int ON_CAPTURE_SESSION_STARTED = 3;
    static final int ON_CAPTURE_SESSION_ENDED = 4;
    static final int CLOSED = 5;

    /**
     * Compares two state codes after rejecting an unset first argument. The second argument is not
     * checked.
     */
    public static boolean isEqual(int i, int e) {
        if (i == 0) throw new NullPointerException();
        return i == e;
    }

    /**
     * Steps back one state: CLOSED 5 becomes ON_CAPTURE_SESSION_ENDED 4, and UNINITIALIZED 1
     * becomes 0.
     */
    public static int decrement(int i) {
        if (i == 0) throw new NullPointerException();
        return i - 1;
    }

    public static String stateName(int i) {
        // Codes outside 1 to 5 return the four-character string "null".
        switch(i) {
            case UNINITIALIZED: return "UNINITIALIZED";
            case SESSION_INITIALIZED: return "SESSION_INITIALIZED";
            case ON_CAPTURE_SESSION_STARTED: return "ON_CAPTURE_SESSION_STARTED";
            case ON_CAPTURE_SESSION_ENDED:return "ON_CAPTURE_SESSION_ENDED";
            case CLOSED: return "CLOSED";
            default:return null+"";
        }
    }

    public static final int[] STATES = { UNINITIALIZED, SESSION_INITIALIZED, ON_CAPTURE_SESSION_STARTED, ON_CAPTURE_SESSION_ENDED, CLOSED };
    /**
     * Returns the first count states in order, so count 3 gives 1, 2, 3. A count above 5 makes
     * arraycopy throw IndexOutOfBoundsException, and a negative count throws
     * NegativeArraySizeException.
     */
    public static int[] copyOf(int count) {
        int result[]=new int[count];
        System.arraycopy(STATES,0,result,0,count);
        return result;
    }
}
