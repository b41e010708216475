// Stand-in for the ad SDK's request information.
package ads;

public class AdRequestInfo {
}
