// Stand-in for the ad SDK's load failure, with its error code.
package ads;

public class AdLoadException extends Exception {
    public final int errorCode;

    public AdLoadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
