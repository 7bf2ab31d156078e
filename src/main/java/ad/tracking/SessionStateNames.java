/*
 * Maps session state numbers to readable names for logs and messages.
 */
package ad.tracking;

public final class SessionStateNames {
    /**
     * Valid input is 1 to 7; for example, 6 gives ManagedSessionStateDuringAdBreak. Zero or any
     * other number throws NullPointerException.
     */
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "ManagedSessionStateBeforeStart";
            case 2:
                return "ManagedSessionStateWaiting";
            case 3:
                return "ManagedSessionStateBeforeContentPlayback";
            case 4:
                return "ManagedSessionStateDuringContentPlayback";
            case 5:
                return "ManagedSessionStateDuringContentPause";
            case 6:
                return "ManagedSessionStateDuringAdBreak";
            case 7:
                return "ManagedSessionStateDone";
            default:
                throw null;
        }
    }
}
