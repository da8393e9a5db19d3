// Stand-in for an ad network's load request, which no registry here serves. See README.
package requests;

import builders.RequestBuilder;

/**
 * What a full-screen ad load asks for, as its builder set it.
 */
public class LoadRequest {
    public final RequestBuilder builder;

    public LoadRequest(RequestBuilder builder) {
        this.builder = builder;
    }
}
