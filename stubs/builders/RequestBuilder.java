// Stand-in for an ad network's request builder, which no registry here serves. See README.
package builders;

/**
 * Collects the options of a load request.
 */
public class RequestBuilder {
    public final int options;

    public RequestBuilder(int options) {
        this.options = options;
    }
}
