// Stand-in for the ad SDK's signal failure.
package ads;

public class SignalException extends Exception {
    public SignalException(String message) {
        super(message);
    }
}
